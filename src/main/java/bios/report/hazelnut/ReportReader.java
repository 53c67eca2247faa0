package bios.report.hazelnut;

import bios.report.core.model.Report;
import bios.report.core.model.Sheet;
import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IColumn;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IPage;
import bios.report.core.model.core.IRow;
import bios.report.core.model.docket.Dockets;
import bios.report.core.model.form.ParamForm;

import java.io.InputStream;

/**
 * Reads report files into the designer's model (grids of GridCell, ReportRow and Column, pages of
 * PageSettings2) and makes new, blank reports.
 */
public class ReportReader {

	/** rows and columns of a new report's grid */
	public static final int NEW_ROWS = 20;
	public static final int NEW_COLS = 8;

	/** builds the designer's elements while a report file is parsed */
	static final ModelFactory DESIGNER_FACTORY = new ModelFactory() {
		public ICell buildCell(boolean fillinMode) {
			return fillinMode ? new FillInCell() : new GridCell();
		}

		/* the readers pass the column count first */
		public IGrid buildGrid(int cols, int rows, boolean fillinMode) {
			return new ReportGrid(rows, cols, fillinMode);
		}

		public IRow buildRow() {
			return new ReportRow();
		}

		public IColumn buildCol() {
			return new Column();
		}

		public IPage buildPage() {
			return new PageSettings2();
		}
	};

	/**
	 * Reads a report file.
	 *
	 * @throws RuntimeException with the parser's error when the file cannot be read
	 */
	public static ReportModel read(InputStream is) {
		return new ReportModel(new GridReport(is, DESIGNER_FACTORY));
	}

	/** @return a new report of the type: no data sets, parameters or variables, one sheet of an empty grid */
	public static Report create(int reportType) {
		return new BlankReport(reportType, NEW_ROWS, NEW_COLS);
	}

	/** @return the designer model of a new report of the type, with a grid of the given size */
	public static ReportModel createModel(int reportType, int rows, int cols) {
		return new ReportModel(new BlankReport(reportType, rows, cols));
	}

	/** a report made in memory */
	static class BlankReport extends GridReport {
		private static final long serialVersionUID = 1L;

		BlankReport(int reportType, int rows, int cols) {
			super(new Report() {
				private static final long serialVersionUID = 1L;
				{
					parameters = new Dockets("");
					variables = new Dockets("");
				}
			});
			this.reportType = reportType;
			name = "";
			dataSets = new Dockets("");
			subReports = new Dockets("");
			sheets = new Sheet[] { new Sheet("", new PageSettings2(true), new ReportGrid(rows, cols, reportType == 1)) };
			paramForm = new ParamForm();
			paramForm.setRpt(this);
		}
	}
}
