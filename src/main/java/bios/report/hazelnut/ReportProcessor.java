package bios.report.hazelnut;

import bios.report.core.model.ReportChecker;
import bios.report.core.model.core.IColumn;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IRow;
import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.IDocket;
import bios.report.core.model.docket.IDockets;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The report handler KeyProvider hands out. It fills the report of a context: its data sets are loaded
 * through DataSetLoader as tables by name; a template row holding a cell that is a data-set field
 * ("=set.column") is repeated once per record of that data set, its cells evaluated on the record; the
 * other formulas are evaluated in the filled grid (aggregates over a data set's column see all its
 * records). A cell reference names a template cell and reads its copies (TriggerResolver). Then the
 * page layouts of the report are made. When the report's checker names a data set that came back empty,
 * the run ends with the checker's message.
 */
public class ReportProcessor implements ReportHandler {

	/** a data-set field: set.column */
	private static final Pattern FIELD = Pattern.compile("\\s*([^\\s.()\"']+)\\.([^\\s.()\"']+)\\s*");

	public void process(ReportContext context) throws ReportException {
		GridReport report = context.getReport();
		if (report == null)
			throw new ReportException("No report to process.");
		try {
			loadDataSets(context, report.getDataSets());
			ReportChecker checker = report.getRptChecker();
			if (checker != null && checker.getCheckNullDs() != null) {
				Table2 checked = context.getTable(checker.getCheckNullDs().getName());
				if (checked == null || checked.getRowCount() == 0)
					throw new ReportException(checker.getDsNullInfo());
			}
			for (int i = 0; report.getSheets() != null && i < report.getSheets().length; i++) {
				IGrid grid = report.getGrid(i);
				if (!(grid instanceof ReportGrid2))
					continue;
				ReportGrid2 filled = fill((ReportGrid2) grid, context);
				report.getSheet(i).setGrid(filled);
				filled.prepare();
			}
			report.createHandlers();
		} catch (RuntimeException e) {
			throw new ReportException(e.getMessage(), e);
		}
	}

	/** Loads each data set that the context (or its parent) does not hold yet. */
	private void loadDataSets(ReportContext context, IDockets dataSets) {
		IDocket[] children = dataSets == null ? null : dataSets.getChildren();
		for (int i = 0; children != null && i < children.length; i++) {
			if (children[i] instanceof DataSet && !context.hasTable(children[i].getName()))
				context.addTable(children[i].getName(), DataSetLoader.loadDataSet(context, (DataSet) children[i], 0));
		}
	}

	/** The data set a row is repeated over: that of its first cell that is a data-set field, else null. */
	private Table2 bandTable(ReportGrid2 template, int row, ReportContext context) {
		for (int c = 1; c <= template.getColCount(); c++) {
			if (!template.isTopLeft(row, c))
				continue;
			Matcher m = FIELD.matcher(((Cell2) template.getCell(row, c)).getFormula());
			if (m.matches() && context.hasTable(m.group(1)) && context.getTable(m.group(1)).hasColumn(m.group(2)))
				return context.getTable(m.group(1));
		}
		return null;
	}

	/** The filled grid of a template grid. */
	private ReportGrid2 fill(ReportGrid2 template, ReportContext context) {
		template.setContext(context);
		int rows = template.getRowCount();
		int cols = template.getColCount();
		Table2[] band = new Table2[rows + 1];
		int[] copies = new int[rows + 1];
		int[] start = new int[rows + 2];
		start[1] = 1;
		for (int r = 1; r <= rows; r++) {
			band[r] = bandTable(template, r, context);
			copies[r] = band[r] == null ? 1 : Math.max(1, band[r].getRowCount());
			start[r + 1] = start[r] + copies[r];
		}
		ReportGrid2 grid = new ReportGrid2(start[rows + 1] - 1, cols);
		grid.setProps((String[]) template.getProps().clone());
		grid.setBgImg((byte[]) template.getBgImg());
		grid.setContext(context);
		for (int c = 1; c <= cols; c++)
			grid.setCol(c, (IColumn) template.getCol(c).clone());
		for (int r = 1; r <= rows; r++)
			for (int k = 0; k < copies[r]; k++)
				grid.setRow(start[r] + k, (IRow) template.getRow(r).clone());
		for (int r = 1; r <= rows; r++) {
			for (int c = 1; c <= cols; c++) {
				if (!template.isTopLeft(r, c))
					continue;
				Cell2 cell = (Cell2) template.getCell(r, c);
				int last = Math.min(rows, r + Math.max(cell.getRowSpan(), 1) - 1);
				for (int k = 0; k < copies[r]; k++) {
					Cell2 copy = (Cell2) cell.clone();
					copy.setRowSpan(band[r] == null ? start[last] + copies[last] - start[r] : 1);
					copy.setPropValue(0, cell.getPropValue(0));
					copy.setRoot(cell);
					if (band[r] != null && k < band[r].getRowCount())
						copy.setRecord(new DataRow(band[r], k + 1));
					grid.setCell(start[r] + k, c, copy);
				}
			}
		}
		for (int r = 1; r <= rows; r++)
			if (band[r] != null)
				fillBand(grid, template, r, band[r], start[r], copies[r]);
		return grid;
	}

	/**
	 * Gives the copies of a repeated template row their values, each copy on its record of the table (its formula
	 * names the template's cells). All the copies are in the grid by then.
	 */
	private void fillBand(ReportGrid2 grid, ReportGrid2 template, int row, Table2 table, int firstRow, int count) {
		try {
			for (int k = 0; k < count; k++) {
				table.setCurrentRow(k < table.getRowCount() ? new DataRow(table, k + 1) : table.getNullRow());
				for (int c = 1; c <= template.getColCount(); c++) {
					Cell2 copy = template.isTopLeft(row, c) ? (Cell2) grid.getCell(firstRow + k, c) : null;
					String formula = copy == null ? "" : copy.getFormula();
					if (formula.length() > 0) {
						template.setCurrentCell(copy);
						Object value = new FormulaParser(template, table, formula).evaluate();
						template.setCurrentCell(null);
						copy.setPropValue(0, ValueUtil.toText(value));
						copy.setValue(value);
					}
				}
			}
		} finally {
			table.setCurrentRow(null);
		}
	}
}
