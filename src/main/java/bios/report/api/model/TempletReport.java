/*
 * Copies a ReportTemplet's fields into the inherited Report fields, so Report methods such as
 * toXML run on the template's data and a ParamForm can point at it.
 */
package bios.report.api.model;

import bios.report.core.model.Report;
import bios.report.core.model.Sheet;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.form.ParamForm;

class TempletReport extends Report {
	
	final ReportTemplet templet;

	/**
	 * Sets only parameters and variables. The other inherited fields keep whatever Report gives
	 * them.
	 */
	TempletReport(ReportTemplet reporttemplet, IDockets dockets, IDockets dockets2) {
		this.templet = reporttemplet;
		parameters = dockets;
		variables = dockets2;
	}

	TempletReport(ReportTemplet reporttemplet, int i, String s, IDockets dockets, IDockets dockets2, IDockets dockets3, Sheet asheet[], ParamForm paramform) {
		this.templet = reporttemplet;
		reportType = i;
		name = s;
		this.dataSets = dockets;
		parameters = dockets2;
		variables = dockets3;
		sheets = asheet;
		this.paramForm = paramform;
	}
}
