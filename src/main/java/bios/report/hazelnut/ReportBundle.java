/*
 * Holds the report-level settings given at construction, which are never changed afterwards, and
 * serializes them with toXML into a tab-indented fragment. The fragment begins and ends with the
 * same tag entry and holds, in order, the escaped name, the numeric type, the XML of each part
 * that is not null, and a data-set null-check line when one is set. Parts that are null are left
 * out rather than written empty.
 */
package bios.report.hazelnut;

import bios.report.core.model.ReportChecker;
import bios.report.core.model.Saveable;
import bios.report.core.model.bizmodel.BizModelRef;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.form.ParamForm;
import bios.report.core.model.utils.XMLHelper;

/**
 * The report-level part of a report file: type, title, data sets, parameters, variables, query form, business
 * model and check settings.
 */
public class ReportBundle implements Saveable {

	/** neutral flag: true cuts the sheet loop of SheetCollection.toXML short */
	public static boolean loopOnce;

	/** tag names: hidden strings, so empty */
	private static final String[] TAGS = { "", "", "", "", "", "", "" };

	private final int reportType;

	private final String name;

	private final IDockets dataSets;

	private final IDockets parameters;

	private final IDockets variables;

	private final ParamForm paramForm;

	private final BizModelRef bizModelRef;

	private final ReportChecker rptChecker;

	public ReportBundle(int reportType, String name, IDockets dataSets, IDockets parameters, IDockets variables,
			ParamForm paramForm, BizModelRef bizModelRef, ReportChecker rptChecker) {
		this.reportType = reportType;
		this.name = name;
		this.dataSets = dataSets;
		this.parameters = parameters;
		this.variables = variables;
		this.paramForm = paramForm;
		this.bizModelRef = bizModelRef;
		this.rptChecker = rptChecker;
	}

	public int getReportType() {
		return reportType;
	}

	/**
	 * Alias of getReportType.
	 */
	public int getRptType() {
		return getReportType();
	}

	public String getName() {
		return name;
	}

	public IDockets getDataSets() {
		return dataSets;
	}

	public IDockets getParameters() {
		return parameters;
	}

	public IDockets getVariables() {
		return variables;
	}

	public ParamForm getParamForm() {
		return paramForm;
	}

	public BizModelRef getBizModelRef() {
		return bizModelRef;
	}

	public ReportChecker getRptChecker() {
		return rptChecker;
	}

	@Override
	public String toXML() {
		StringBuffer xml = new StringBuffer("\t").append(TAGS[0]).append("\n");
		// Only the name is escaped with XMLHelper.transXmlChar; the report type is written as its
		// decimal number.
		xml.append("\t").append(TAGS[1]).append(XMLHelper.transXmlChar(name)).append(TAGS[1]).append("\n");
		xml.append("\t").append(TAGS[2]).append(reportType).append(TAGS[2]).append("\n");
		// Each part writes its own XML, in a fixed order: data sets, parameters, variables, query
		// form, then business model.
		if (dataSets != null)
			xml.append(dataSets.toXML());
		if (parameters != null)
			xml.append(parameters.toXML());
		if (variables != null)
			xml.append(variables.toXML());
		if (paramForm != null)
			xml.append(paramForm.toXML());
		if (bizModelRef != null)
			xml.append(bizModelRef.toXML());
		// The check line is written only when there is a checker and it names a data set to test
		// for being empty; the line holds that data set's name and the escaped message.
		if (rptChecker != null && rptChecker.getCheckNullDs() != null) {
			xml.append("\t").append(TAGS[3]).append(rptChecker.getCheckNullDs().getName()).append(TAGS[4])
					.append(XMLHelper.transXmlChar(rptChecker.getDsNullInfo())).append(TAGS[5]).append("\n");
		}
		xml.append("\t").append(TAGS[0]).append("\n");
		return xml.toString();
	}
}
