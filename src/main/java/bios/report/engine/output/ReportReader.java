package bios.report.engine.output;

import bios.report.hazelnut.GridReport;

/**
 * Hands a sequence of processed reports to a writer of several reports (ExcelReportWriter), each with its
 * type: which of its rows the writer takes (1 the leading part, 3 the trailing part, 4 all). nextType
 * gives 5 at the end.
 */
public class ReportReader {

	public static final int END = 5;

	private final GridReport[] reports;
	private final int[] types;
	private int index = -1;

	public ReportReader(GridReport[] reports, int[] types) {
		this.reports = reports;
		this.types = types;
	}

	/** Moves to the next report: its type, or 5 when there is none. */
	public int nextType() {
		if (index < reports.length)
			index++;
		return index < reports.length ? types[index] : END;
	}

	public GridReport getReport() {
		return index >= 0 && index < reports.length ? reports[index] : null;
	}
}
