package bios.report.core.model.core;

/**
 * A set of selected cells seen as a rectangle of the grid. Sides: 0 top, 1 bottom, 2 left, 3 right.
 */
public class RectangleSelection {

	private final ICell[] cells;

	/** first row, first column, row count and column count of the bounding rectangle */
	public int top, left, height, width;

	public RectangleSelection(ICell[] cells) {
		this.cells = cells == null ? new ICell[0] : cells;
		if (this.cells.length == 0)
			return;
		int bottom = 0, right = 0;
		top = Integer.MAX_VALUE;
		left = Integer.MAX_VALUE;
		for (int i = 0; i < this.cells.length; i++) {
			ICell c = this.cells[i];
			top = Math.min(top, c.getRowIndex());
			left = Math.min(left, c.getColIndex());
			bottom = Math.max(bottom, c.getRowIndex() + c.getRowSpan() - 1);
			right = Math.max(right, c.getColIndex() + c.getColSpan() - 1);
		}
		height = bottom - top + 1;
		width = right - left + 1;
	}

	/** @return whether the cells fill their bounding rectangle exactly */
	public boolean isRectangle() {
		if (cells.length == 0)
			return false;
		int area = 0;
		for (int i = 0; i < cells.length; i++)
			area += cells[i].getRowSpan() * cells[i].getColSpan();
		return area == width * height;
	}

	/** @return whether the cell lies on the given side (0 top, 1 bottom, 2 left, 3 right) of the rectangle */
	public boolean isEdgeCell(ICell cell, int side) {
		switch (side) {
		case 0:
			return cell.getRowIndex() == top;
		case 1:
			return cell.getRowIndex() + cell.getRowSpan() - 1 == top + height - 1;
		case 2:
			return cell.getColIndex() == left;
		default:
			return cell.getColIndex() + cell.getColSpan() - 1 == left + width - 1;
		}
	}

	public ICell[] getSelection() {
		return cells;
	}

	public ICell getTopLeft() {
		for (int i = 0; i < cells.length; i++)
			if (cells[i].getRowIndex() == top && cells[i].getColIndex() == left)
				return cells[i];
		return null;
	}

	public ICell getBottomRight() {
		for (int i = 0; i < cells.length; i++)
			if (isEdgeCell(cells[i], 1) && isEdgeCell(cells[i], 3))
				return cells[i];
		return null;
	}
}
