/*
 * Adapts the report's query-form grid to the canvas model: form cells sit at columns and rows 1 to
 * n, while row 0 shows column letters and column 0 shows row numbers. Each call fetches the grid
 * from the editor anew, so nothing is cached here. Typed values and pastes go through an executed
 * QueryCellCommand, and only plain-text cells get an inline editor.
 */
package bios.report.hazelnut;

import bios.report.core.model.utils.CellPosition;
import bios.report.core.model.form.QueryFormCell;
import bios.report.core.model.form.QueryFormGrid;
import bios.report.designer.editors.ReportEditor;

import org.eclipse.swt.graphics.Point;

/**
 * Content of the editor's bottom pane: the query-form grid of the report, with its labels, controls and
 * buttons. Typed text becomes the cell's label through an undoable command.
 */
public class BottomPaneHandler extends BaseGridModel {
	private final ReportEditor editor;

	public BottomPaneHandler(ReportEditor editor) {
		this.editor = editor;
	}

	private QueryFormGrid grid() {
		return editor.getReport().getParamForm().getQueryGrid();
	}

	/**
	 * Returns null for the header row and column and for anything past the grid; the form grid is
	 * addressed as (row, column), hence the swapped arguments.
	 */
	private QueryFormCell cell(int x, int y) {
		if (x < 1 || y < 1 || x > grid().getColCount() || y > grid().getRowCount())
			return null;
		return grid().getCell(y, x);
	}

	@Override
	public int getColumnCount() {
		return grid().getColCount() + 1;
	}

	@Override
	public int getRowCount() {
		return grid().getRowCount() + 1;
	}

	@Override
	public Object getCellValue(int x, int y) {
		if (x == 0 && y == 0)
			return "";
		if (y == 0)
			return CellPosition.columnName(x);
		if (x == 0)
			return String.valueOf(y);
		QueryFormCell cell = cell(x, y);
		// A cell shows its text first, then its control's label, otherwise its button's text.
		if (cell == null || cell.isEmpty())
			return "";
		if (cell.getText() != null)
			return cell.getText();
		if (cell.getCtrl() != null)
			return cell.getCtrl().getLabel();
		return cell.getBtn().getText();
	}

	@Override
	public Object getCellText(int x, int y) {
		QueryFormCell cell = cell(x, y);
		return cell == null || cell.getText() == null ? "" : cell.getText();
	}

	@Override
	public void setCellValue(int x, int y, Object value) {
		QueryFormCell cell = cell(x, y);
		if (cell != null)
			new QueryCellCommand(3, editor, cell, value).execute();
	}

	@Override
	public InlineCellEditor getCellEditor(int x, int y) {
		QueryFormCell cell = cell(x, y);
		// Cells holding a control or a button are not edited inline.
		if (cell == null || cell.getCtrl() != null || cell.getBtn() != null)
			return null;
		return new TextCellEditor4();
	}

	@Override
	public Point getCellOrigin(int x, int y) {
		QueryFormCell cell = cell(x, y);
		// A form cell supplies its own column and row indices as the origin; positions without a
		// cell map to themselves.
		if (cell != null)
			return new Point(cell.getColIdx(), cell.getRowIdx());
		return new Point(x, y);
	}

	@Override
	public int getColumnWidth(int x) {
		if (x == 0)
			return 50;
		// Column 0 is the 50-pixel row-number header; past the last column the form's default
		// width applies.
		return x <= grid().getColCount() ? grid().getCol(x).getSize() : QueryFormGrid.defaultColWidth;
	}

	@Override
	public int getRowHeight2(int y) {
		if (y == 0)
			return 25;
		return y <= grid().getRowCount() ? grid().getRow(y).getSize() : QueryFormGrid.defaultRowHeight;
	}

	/** puts the text of a copied form cell into the cell at the point */
	@Override
	public void pasteCell(int x, int y, Object source) {
		QueryFormCell target = cell(x, y);
		if (target != null && source instanceof QueryFormCell && ((QueryFormCell) source).getText() != null)
			new QueryCellCommand(3, editor, target, ((QueryFormCell) source).getText()).execute();
	}
}
