/*
 * Checks that SheetReader turns a POI workbook sheet into a report model. Cell values become text,
 * formulas gain a leading equals sign, and a merged region becomes one shared grid cell. The sheet
 * name becomes the model name, and a sheet with no rows yields null.
 */
package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.Test;

public class SheetReaderTest {

	@Test
	public void importsValuesFormulasAndMergedRegions() {
		Workbook wb = new HSSFWorkbook();
		Sheet sheet = wb.createSheet("Sales");
		Row row = sheet.createRow(0);
		row.createCell(0).setCellValue("Region");
		row.createCell(2).setCellValue(12);
		sheet.createRow(1).createCell(2).setCellFormula("C1*2");
		// The region spans zero-based rows 0-1 and columns 0-1, which is cells (1,1) to (2,2) of
		// the one-based grid.
		sheet.addMergedRegion(new CellRangeAddress(0, 1, 0, 1));

		ReportModel model = SheetReader.readSheet(wb, 0);
		ReportGrid grid = (ReportGrid) model.getGrid(0);
		// The used rows 0-1 and columns 0-2 give a grid of 2 rows by 3 columns; the number 12
		// comes back as the text "12".
		assertEquals(2, grid.getRowCount());
		assertEquals(3, grid.getColCount());
		assertEquals("Region", ((GridCell) grid.getCell(1, 1)).getValue());
		assertEquals("12", ((GridCell) grid.getCell(1, 3)).getValue());
		assertEquals("=C1*2", ((GridCell) grid.getCell(2, 3)).getValue());
		assertSame(grid.getCell(1, 1), grid.getCell(2, 2));
		assertEquals("Sales", model.getName());
	}

	@Test
	public void anEmptySheetGivesNoReport() {
		Workbook wb = new HSSFWorkbook();
		wb.createSheet("Empty");
		assertNull(SheetReader.readSheet(wb, 0));
	}
}
