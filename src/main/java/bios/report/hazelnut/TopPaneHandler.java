package bios.report.hazelnut;

import bios.report.core.model.utils.CellPosition;
import bios.report.designer.editors.CellValueResolver;
import bios.report.designer.editors.ReportEditor;

import org.eclipse.swt.graphics.Point;

/**
 * Content of the editor's top pane: the report grid, with column letters and row numbers as headers. Text
 * cells are typed into; a typed value goes through the undoable cell value command. The fuller twin of this
 * model, with charts and images drawn by the cell renderers, is CellGridModel.
 */
public class TopPaneHandler extends BaseGridModel {
	private final ReportEditor editor;
	private final CellStyle3 formatter = new CellStyle3();

	public TopPaneHandler(ReportEditor editor) {
		this.editor = editor;
	}

	private ReportGrid grid() {
		return (ReportGrid) editor.getReport().getGrid(0);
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
		return CellValueResolver.resolve((GridCell) grid().getCell(y, x), formatter);
	}

	@Override
	public Object getCellText(int x, int y) {
		if (x > 0 && y > 0) {
			GridCell cell = (GridCell) grid().getCell(y, x);
			if (cell.getType() == 0 || cell.getType() == 2)
				return cell.getValue();
		}
		return "";
	}

	@Override
	public void setCellValue(int x, int y, Object value) {
		new CellSelectionAction(editor, (String) value).run();
	}

	@Override
	public InlineCellEditor getCellEditor(int x, int y) {
		if (x < getStartColumn() || y < getStartRow())
			return null;
		int type = ((GridCell) grid().getCell(y, x)).getType();
		return type == 0 || type == 2 ? new TextCellEditor4() : null;
	}

	@Override
	public Point getCellOrigin(int x, int y) {
		if (x > 0 && x <= grid().getColCount() && y > 0 && y <= grid().getRowCount()) {
			GridCell cell = (GridCell) grid().getCell(y, x);
			if (cell != null)
				return new Point(cell.getColIndex(), cell.getRowIndex());
		}
		return new Point(x, y);
	}

	@Override
	public int getColumnWidth(int x) {
		if (x == 0)
			return 50;
		return x <= grid().getColCount() ? grid().getCol(x).getColWidth() : 70;
	}

	@Override
	public int getRowHeight2(int y) {
		if (y == 0)
			return 25;
		return y <= grid().getRowCount() ? grid().getRow(y).getRowHeight() : 25;
	}
}
