/*
 * Checks ReportGrid's structural edits. A rectangular merge yields one cell that every covered
 * position returns, row insertion and removal adjust that cell's span and start, a non-rectangular
 * selection is left unmerged, and a border between two rows is stored once and shared by both
 * cells.
 */
package bios.report.hazelnut;

import static org.junit.Assert.*;

import bios.report.core.model.core.BorderPiece;

import java.util.List;

import org.junit.Test;

public class ReportGridTest {

	@Test
	public void mergedCellGrowsAndShrinksWithInsertedAndRemovedRows() {
		ReportGrid grid = new ReportGrid(3, 3);
		GridCell[] merged = grid.mergeCells(new GridCell[] { (GridCell) grid.getCell(1, 1), (GridCell) grid.getCell(1, 2),
				(GridCell) grid.getCell(2, 1), (GridCell) grid.getCell(2, 2) });
		assertEquals(1, merged.length);
		GridCell big = merged[0];
		// Every covered position, here (2,2), returns the one merged cell.
		assertSame(big, grid.getCell(2, 2));

		// Row 2 lies inside the block spanning rows 1-2, so the span grows to 3, while column 3
		// gets a new cell and old row 3 moves to row 4.
		grid.insertRow(2);
		assertEquals(4, grid.getRowCount());
		assertEquals(3, big.getRowSpan());
		assertSame(big, grid.getCell(2, 1));
		assertNotSame(big, grid.getCell(2, 3));
		assertEquals(4, grid.getCell(4, 3).getRowIndex());

		// Removing the block's top row leaves span 2 starting at row 1; 3x3 positions minus the 4
		// the block covers, plus the block itself, gives 6 cells.
		grid.removeRow(1);
		assertEquals(2, big.getRowSpan());
		assertEquals(1, big.getRowIndex());
		assertTrue(grid.isTopLeft(1, 1));
		assertEquals(6, grid.getCells().length);
	}

	@Test
	public void nonRectangularSelectionIsNotMerged() {
		ReportGrid grid = new ReportGrid(2, 2);
		GridCell[] cells = { (GridCell) grid.getCell(1, 1), (GridCell) grid.getCell(2, 2) };
		assertSame(cells, grid.mergeCells(cells));
		assertEquals(1, cells[0].getRowSpan());
	}

	@Test
	public void topBorderBelowTheFirstRowIsKeptByTheCellAbove() {
		ReportGrid grid = new ReportGrid(2, 1);
		GridCell lower = (GridCell) grid.getCell(2, 1);
		lower.applyBorder(0, 2, "red", BorderPiece.LINE_DASH);
		assertNull(lower.getBorder(0));
		List above = ((GridCell) grid.getCell(1, 1)).getBorder(1);
		assertEquals(2, ((BorderPiece) above.get(0)).getWidth());
		assertSame(above.get(0), lower.getEdgeBorders()[0].get(0));
	}
}
