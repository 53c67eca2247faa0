package bios.report.hazelnut;

import bios.report.core.model.Report;

/**
 * Splits a report into the two parts a report file is written from.
 */
public class ReportWriter {

	private final Report report;

	public ReportWriter(Report report) {
		this.report = report;
	}

	public ReportBundle getReportBundle() {
		return new ReportBundle(report.getReportType(), report.getName(), report.getDataSets(),
				report.getParameters(), report.getVariables(), report.getParamForm(), report.getBizModelRef(),
				report.getRptChecker());
	}

	public SheetCollection getSheetCollection() {
		return new SheetCollection(report.getSheets());
	}
}
