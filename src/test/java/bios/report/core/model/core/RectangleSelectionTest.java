/*
 * Checks RectangleSelection on ReportCells with set positions and spans: a block with a two-column
 * cell is a rectangle with its corners and edges found, while an L shape is not. Also checks that
 * CellPosition.toExcelId turns row and column numbers into letter-and-number ids past column Z.
 */
package bios.report.core.model.core;

import static org.junit.Assert.*;

import bios.report.api.model.ReportCell;
import bios.report.core.model.utils.CellPosition;

import org.junit.Test;

public class RectangleSelectionTest {

	private static ICell cell(int row, int col, int rowSpan, int colSpan) {
		ReportCell c = new ReportCell();
		c.setRowIndex(row);
		c.setColIndex(col);
		c.setRowSpan(rowSpan);
		c.setColSpan(colSpan);
		return c;
	}

	@Test
	public void edgesOfABlockWithASpanningCell() {
		// wide covers columns 2 and 3 of row 2, and a and b fill row 3 below it, making a 2 by 2
		// block.
		ICell wide = cell(2, 2, 1, 2), a = cell(3, 2, 1, 1), b = cell(3, 3, 1, 1);
		RectangleSelection s = new RectangleSelection(new ICell[] { wide, a, b });
		assertTrue(s.isRectangle());
		assertSame(wide, s.getTopLeft());
		assertSame(b, s.getBottomRight());
		assertTrue(s.isEdgeCell(wide, 3));
		assertFalse(s.isEdgeCell(a, 3));
		assertTrue(s.isEdgeCell(a, 1));
	}

	@Test
	public void anLShapeIsNoRectangle() {
		assertFalse(new RectangleSelection(new ICell[] { cell(1, 1, 1, 1), cell(2, 1, 1, 1), cell(2, 2, 1, 1) })
				.isRectangle());
	}

	@Test
	public void excelIdsPastTheAlphabet() {
		// Column 26 is Z, 27 rolls over to AA and 52 is AZ, so columns count from 1 with no zero
		// letter.
		assertEquals("Z9", CellPosition.toExcelId(9, 26));
		assertEquals("AA1", CellPosition.toExcelId(1, 27));
		assertEquals("AZ12", CellPosition.toExcelId(12, 52));
	}
}
