/*
 * Renders a report grid as plain text. initialize converts row heights to line counts and column
 * widths to character counts, derives start offsets and creates one BoxCellRenderer per top-left
 * cell, keyed by the cell; render walks each row line by line, joining every cell renderer's next
 * line.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IGrid;

import java.util.HashMap;
import java.util.Map;

public class TextGridRenderer {

	private GridReport source;
	private IGrid grid;
	private int rowLimit = 0;

	protected Map cellMap;
	protected int rowHeights[], colWidths[];

	public TextGridRenderer(GridReport report, int limit) {
		source = report;
		int cnt = report.getCountAt(0);
		// Clamped to 1..count: with 50 rows available, a limit of 80 becomes 50 and 0 becomes 1.
		if (limit > cnt)
			limit = cnt;
		if (limit < 1)
			limit = 1;
		rowLimit = limit;
		initialize(report.getGridAt(0, rowLimit));
	}

	public TextGridRenderer(GridReport report) {
		initialize(report.getGrid());
	}

	private void initialize(IGrid grid) {
		this.grid = grid;
		cellMap = new HashMap(grid.getRowCount() * grid.getColCount());
		rowHeights = new int[grid.getRowCount()];
		colWidths = new int[grid.getColCount()];

		// Grid rows and columns are numbered from 1, the arrays from 0.
		for (int i = 1; i <= grid.getRowCount(); i++) {
			rowHeights[i - 1] = 
				UnitConverter.toLargeUnits(grid.getRow(i).getRowHeight());
		}
		// the first row gets one extra line
		rowHeights[0]++;
		for (int i = 1; i <= grid.getColCount(); i++) {
			colWidths[i - 1] = 
				UnitConverter.toSmallUnits(grid.getCol(i).getColWidth());
		}

		int rowOffsets[] = computeOffsets(rowHeights);
		int colOffsets[] = computeOffsets(colWidths);

		for (int r = 1; r <= grid.getRowCount(); r++) {
			for (int c = 1; c <= grid.getColCount(); c++) {
				if (grid.isTopLeft(r, c)) {
					ICell cell = grid.getCell(r, c);
					cellMap.put(cell, 
						new BoxCellRenderer(cell, rowOffsets[r - 1], 
							colOffsets[c - 1], this));
					// Skipping the columns a span covers keeps them from getting their own
					// renderer.
					if (cell.getColSpan() > 1)
						c += (cell.getColSpan() - 1);
				}
			}
		}
	}

	private int[] computeOffsets(int theDimensions[]) {
		int dimensions[] = new int[theDimensions.length];
		int pos = 0;
		// Identity, not content, selects the column case: after the first column one extra
		// position is added, so widths 5, 4, 6 give offsets 0, 6, 10, while row heights 3, 2 give
		// 0, 3.
		boolean spacer = (theDimensions == colWidths);

		for (int i = 0; i < theDimensions.length; i++) {
			dimensions[i] = pos;
			pos += theDimensions[i];
			if (spacer) {
				pos++;
				spacer = false;
			}
		}

		return dimensions;
	}

	public String render() {
		if (!ReportExporter.getHandler().equals(""))
			return "";

		StringBuffer strBuffer = new StringBuffer(cellMap.size() * 100);
		int lineWidth = 1;

		for (int i = 0; i < colWidths.length; i++) {
			lineWidth += colWidths[i];
		}

		StringBuffer lineBuffer = new StringBuffer(lineWidth);

		for (int r = 1; r <= grid.getRowCount(); r++) {
			for (int l = 0; l < rowHeights[r - 1]; l++) {
				lineBuffer.delete(0, lineBuffer.length());

				for (int c = 1; c <= grid.getColCount(); c++) {
					ICell cell = grid.getCell(r, c);
					lineBuffer.append(
						((BoxCellRenderer) cellMap.get(cell)).nextLine());
					if (cell.getColSpan() > 1)
						c += (cell.getColSpan() - 1);
				}

				// A blank line is dropped only when it is the first line of the grid or the last
				// line of its row, so a row of three blank lines below the first row keeps two.
				if (!(r + l > 1 && l < rowHeights[r - 1] - 1)
					&& isBlankLine(lineBuffer))
					continue;
				strBuffer.append(lineBuffer).append("\n");
			}
		}
		return strBuffer.toString();
	}

	private boolean isBlankLine(StringBuffer lineBuffer) {
		char buffer[] = new char[lineBuffer.length()];
		lineBuffer.getChars(0, buffer.length, buffer, 0);

		for (int b = 0; b < buffer.length; b++) {
			if (buffer[b] != ' ') {
				return false;
			}
		}
		return true;
	}
}
