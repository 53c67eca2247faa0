/*
 * Builds a streaming Excel workbook from a ReportReader, all within the constructor. It reads
 * report parts until type 5 and writes each part's grid rows below the previous ones in a single
 * sheet. If an export config with a non-empty sheet password was read, it then protects every
 * sheet. writeRows turns each kept grid row into a sheet row: it sets sizes, merges spanned cells,
 * and writes a formula, value, image, shape or chart from each top-left cell, using the inherited
 * writer for styles and comments. Rows written are counted across calls and flushed every
 * windowSize rows.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.ExportConfig;
import bios.report.engine.output.ReportReader;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * MS Excel 객체에 편집을 수행하는 클래스
 */
public class ExcelReportWriter extends XlsxImageCellWriter {

    /**
     * Used both as the flush interval in writeRows and, doubled, as the workbook's in-memory row
     * window. The field initializer has already run when the constructor uses it, so the window is
     * 10000.
     */
    private int windowSize = 5000;
    /**
     * Kept across writeRows calls, so the flush interval spans report parts rather than restarting
     * for each part.
     */
    private int rowsSinceFlush = 0;

    /**
     * Index 0 is the sheet name and index 1 is the date-format suffix tested in writeRows; both
     * are built once when the class loads.
     */
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
    };

    // 난독화된 문자열 복원
    private static String decode(String encoded) {
        // Each character is XORed with one of five fixed keys chosen by its position modulo 5, and
        // the result is interned. Because XOR is its own inverse, applying the same keys again
        // restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor
     */
    public ExcelReportWriter(ReportReader br) {
        super();
        SXSSFWorkbook wb = new SXSSFWorkbook(windowSize * 2);
        wb.setCompressTempFiles(true);
        this.workbook = wb;
        // The writer must be set before the first writeRows call, which uses it for cell styles
        // and comments.
        this.writer = createWriter();

        // All parts share this one sheet, and rowCount is always the next free sheet row.
        SXSSFSheet ws = (SXSSFSheet) wb.createSheet(STRINGS[0]);
        int rowCount = 0;
        int reportId;
        // Each part type is passed to writeRows as its level. Only type 1 parts may carry an
        // export config in grid property 11, and each non-empty one replaces the previous.
        while ((reportId = br.nextType()) != 5) {
            GridReport rpd = br.getReport();
            if(reportId == 1) {
                String ec = rpd.getGrid().getPropValue(11);
                if(ec != null && ec.length() > 0) {
                    this.exportConfig = new ExportConfig(ec);
                }
            }

            // writeRows returns only the rows it actually wrote, so skipped rows leave no gaps;
            // e.g. parts with 3 and 4 written rows fill rows 0–2 and 3–6.
            rowCount += this.writeRows(rpd, reportId, ws, rowCount);
        }

        // Protection runs only after every row is written, and only when a config exists and its
        // password is non-empty.
        if(this.exportConfig != null && this.exportConfig.getSheetPsd().length() > 0) {
            for(int i=0; i<this.workbook.getNumberOfSheets(); i++) {
                this.workbook.getSheetAt(i).protectSheet(this.exportConfig.getSheetPsd());
            }
        }
    }

    /**
     * 엑셀 row 생성
     *
     * @param rpd   GridReport
     * @param totalGroupLevel 합계/그룹 레벨
     * @param ws SXSSFSheet
     * @param rowOffset 현재 row 위치
     * @return row count
     */
    private int writeRows(GridReport rpd, int totalGroupLevel, SXSSFSheet ws, int rowOffset) {

        // Grid rows, columns and cells are numbered from 1, while sheet rows and columns start at
        // 0, hence the +1 and -1 offsets below.
        ReportGrid2 grid = (ReportGrid2)rpd.getGrid();
        grid.prepare();

        int rows = grid.getRowCount();
        int cols = grid.getColCount();

        Drawing dwDraw = ws.createDrawingPatriarch();
        // k counts only written rows; each written row goes to sheet row rowOffset + k, and k is
        // returned.
        int k = 0;
        String formula = null;

        for(int i=0; i < rows; i++) {
            GridRow row = (GridRow)grid.getRow(i + 1);

            // 집계 레벨이 매칭되지 않는 경우
            if( totalGroupLevel != 4
                    && ( row.getType() < Integer.parseInt( "" ) && totalGroupLevel != 1
                        || row.getType() > Integer.parseInt( "" ) && totalGroupLevel != 3 ) ) {
                // Skipped rows do not advance k, so the next kept row takes this sheet position.
                continue;
            }

            Row wrows = ws.createRow(rowOffset + k);
            // POI row heights are in twentieths of a point, so ×15 treats the grid height as
            // pixels of 0.75 points each; e.g. 20 becomes 300, which is 15 points.
            short rowHeight = (short) ( (short) row.getRowHeight() * 15 );
            wrows.setHeight(rowHeight);
            for(int j=0; j<cols; j++) {
                // Width units are 1/256 of a character, so a grid width of 100 becomes 3660. The
                // width is reset for each column on every row.
                ws.setColumnWidth(j, (int)(36.6 * grid.getCol(j + 1).getColWidth()));

                Cell2 gcell = (Cell2)grid.getCell(i + 1, j + 1);
                Cell wcell = wrows.createCell(j);
                // Every cell, including those inside a span, is created and styled, but only the
                // top-left cell gets content.
                wcell.setCellStyle( this.writer.getCellStyle( gcell ) );

                String comment = null;
                if(grid.isTopLeft(i + 1, j + 1)) {

                    if(gcell.getRowSpan() * gcell.getColSpan() > 1) {
                        // E.g. a top-left cell at sheet row 10, grid column 2, with rowSpan 2 and
                        // colSpan 3 merges rows 10–11 and columns 1–3.
                        CellRangeAddress addrs = new CellRangeAddress(rowOffset + k, rowOffset + k + gcell.getRowSpan() - 1, gcell.getColIndex() - 1, gcell.getColIndex() + gcell.getColSpan() - 2);
                        ws.addMergedRegion(addrs);
                    }

                    // A formula takes priority over the cell's value or graphic.
                    formula = resolveFormula(grid, gcell);
                    if (formula != null) {
                        wcell.setCellFormula(formula);
                    } else if (0 == gcell.getType()) {
                        // A type 0 cell whose property 33 is empty is drawn as an image; otherwise
                        // its raw value chooses the setter below.
                        if("".equals(gcell.getPropValue(33))) {
                            writeImage(dwDraw, gcell);
                        } else {
                            boolean handled = false;
                            Object v = gcell.getRawValue();
                            if (v instanceof String) {
                                // An empty string leaves the cell blank but still counts as
                                // handled, so it never falls through to the view text.
                                if (((String) v).length() > 0) {
                                    wcell.setCellValue(workbook.getCreationHelper().createRichTextString((String) (v)));
                                }
                                handled = true;
                            }
                            if (!handled && v instanceof Number) {
                                wcell.setCellValue(((Number) (v)).doubleValue());
                                handled = true;
                            }
                            if (!handled && (v instanceof Date)) {
                                String format = gcell.getPropValue(2);
                                // Dates whose format ends with STRINGS[1] are written as their
                                // display text; other dates become real date values via Calendar.
                                if (format.endsWith(STRINGS[1])) {
                                    wcell.setCellValue(workbook.getCreationHelper().createRichTextString(gcell.getView()));
                                } else {
                                    Calendar c = Calendar.getInstance();
                                    c.setTime((Date) (v));
                                    wcell.setCellValue(c);
                                }
                                handled = true;
                            }
                            // Any other non-null value falls back to the display text, while null
                            // leaves the cell empty.
                            if (!handled && (v != null)) {
                                wcell.setCellValue(workbook.getCreationHelper().createRichTextString(gcell.getView()));
                                handled = true;
                            }
                        }
                    } else if (2 == gcell.getType()) {
                        writeShapeCell(ws, dwDraw, gcell, ws.getColumnWidth(j), rowHeight);
                    } else if (1 == gcell.getType()) {
                        writeChartImage(dwDraw, gcell);
                    }
                    else if (3 == gcell.getType() || 4 == gcell.getType() || 6 == gcell.getType()) {
                        writeImage(dwDraw, gcell);
                    }

                    if(gcell.getPropValue(29) != null && gcell.getPropValue(29).length() > 0) {
                        // comment is reset to null for each cell, so only property 29 contributes
                        // here.
                        comment = (comment == null) ? gcell.getPropValue(29) : comment + gcell.getPropValue(29);
                    }

                    if(comment != null) {
                        wcell.setCellComment(this.writer.createComment(dwDraw, comment));
                    }
                }
            }
            k++;
            rowsSinceFlush = rowsSinceFlush + 1;
            if (rowsSinceFlush >= windowSize) {
                try {
                    // If flushing fails, the counter is not reset, so the flush is tried again
                    // after the next row.
                    ws.flushRows();
                    rowsSinceFlush = 0;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return k;
    }
}
