package bios.report.hazelnut;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Imports a sheet of an Excel workbook as a new report: one grid cell per sheet cell, with the sheet's
 * values (a formula as "=" and its text), column widths, row heights and merged regions.
 */
public class SheetReader {

	/**
	 * @return the report of the sheet, null when the sheet has no cells
	 */
	public static ReportModel readSheet(Workbook workbook, int sheetIndex) {
		Sheet sheet = workbook.getSheetAt(sheetIndex);
		int rows = sheet.getPhysicalNumberOfRows() == 0 ? 0 : sheet.getLastRowNum() + 1;
		int cols = 0;
		for (int r = 0; r < rows; r++) {
			Row row = sheet.getRow(r);
			if (row != null)
				cols = Math.max(cols, row.getLastCellNum());
		}
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			CellRangeAddress region = sheet.getMergedRegion(i);
			rows = Math.max(rows, region.getLastRow() + 1);
			cols = Math.max(cols, region.getLastColumn() + 1);
		}
		if (rows == 0 || cols == 0)
			return null;

		ReportModel model = ReportReader.createModel(0, rows, cols);
		ReportGrid grid = (ReportGrid) model.getGrid(0);
		model.setName(sheet.getSheetName());
		DataFormatter formatter = new DataFormatter();
		for (int c = 0; c < cols; c++)
			((Column) grid.getCol(c + 1)).setColWidth(sheet.getColumnWidth(c) * 7 / 256);
		for (int r = 0; r < rows; r++) {
			Row row = sheet.getRow(r);
			if (row == null)
				continue;
			((ReportRow) grid.getRow(r + 1)).setRowHeight(Math.round(row.getHeightInPoints() * 96 / 72));
			for (int c = 0; c < row.getLastCellNum(); c++) {
				Cell cell = row.getCell(c);
				if (cell == null)
					continue;
				String value = cell.getCellType() == Cell.CELL_TYPE_FORMULA ? "=" + cell.getCellFormula()
						: formatter.formatCellValue(cell);
				((GridCell) grid.getCell(r + 1, c + 1)).applyValue(value);
			}
		}
		for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
			CellRangeAddress region = sheet.getMergedRegion(i);
			int n = 0;
			GridCell[] cells = new GridCell[(region.getLastRow() - region.getFirstRow() + 1)
					* (region.getLastColumn() - region.getFirstColumn() + 1)];
			for (int r = region.getFirstRow(); r <= region.getLastRow(); r++)
				for (int c = region.getFirstColumn(); c <= region.getLastColumn(); c++)
					cells[n++] = (GridCell) grid.getCell(r + 1, c + 1);
			grid.mergeCells(cells);
		}
		return model;
	}
}
