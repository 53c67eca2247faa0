/*
 * Turns a report grid into a POI workbook, by default an HSSF (.xls) one, and does all of it
 * inside the constructor. The constructor parses the export settings, creates or takes the
 * workbook, then writes the grid to one sheet or to several split sheets through writeGrid. For an
 * export it then adds hidden lookup and info sheets and applies sheet protection. writeGrid
 * collects the cells that carry input controls into dropdownCells, and addDropdownSheet reads that
 * list later, so the sheets must be written before the validations are built. export() only
 * notifies an optional listener and returns the finished workbook.
 */
package bios.report.hazelnut;

import bios.report.api.events.IExportEventListener;
import bios.report.api.utils.UserContext;
import bios.report.core.model.chart.ChartDef;
import bios.report.core.model.chart.ChartFactory;
import bios.report.core.model.core.CtrlLink;
import bios.report.core.model.core.ExportConfig;
import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.PageHeader;
import bios.report.core.model.fillin.InputControl;
import bios.report.core.model.form.TriggerGroup;
import bios.report.core.model.utils.CellPosition;
import bios.report.engine.output.EngineConfig;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.EscherGraphics;
import org.apache.poi.hssf.usermodel.EscherGraphics2d;
import org.apache.poi.hssf.usermodel.HSSFChildAnchor;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFShapeGroup;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFTextbox;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BuiltinFormats;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Footer;
import org.apache.poi.ss.usermodel.Header;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;

/**
 * The sheet-size limits and the workbook, writer and image helpers are protected or overridable so
 * that a subclass can target another workbook format. All state is set once by the constructor and
 * then read by the private helpers.
 */
public class ExcelExporter {
	/**
	 * Report model being exported; writeGrid, the split logic and the print setup read both its
	 * grid and its page properties.
	 */
	protected GridReport reportSource;
	protected Workbook workbook;
	/**
	 * Style factory bound to the workbook; writeGrid asks it for each cell's style and for cell
	 * comments.
	 */
	protected PoiStyleFactory writer;
	/**
	 * True when the workbook is built for re-import, which adds the hidden row-marker column, the
	 * dropdown validations, the info sheet and the default protection.
	 */
	protected boolean forExport = false;
	/**
	 * Parsed from grid property 11 when that property is non-empty; otherwise it stays null and no
	 * workbook or sheet passwords are applied.
	 */
	protected ExportConfig exportConfig;
	/**
	 * Set by writeGrid when a row lacks one of its two key properties; while it is true the
	 * default export protection is skipped.
	 */
	private boolean hasErrors = false;
	/**
	 * Chosen in the constructor: report type 3 with both named data entries present makes
	 * createSingleSheet write the template grid instead of the full grid.
	 */
	protected boolean useTemplateRows = false;

	protected int pageColumns;
	protected int pageRows;

	/**
	 * Top-left cells that carry an input control, gathered in sheet order by writeGrid and turned
	 * into data validations on the first sheet by addDropdownSheet.
	 */
	private ArrayList<ControlContext> dropdownCells = new ArrayList<ControlContext>();
	
	/**
	 * Leaves every field unset and builds no workbook, so nothing useful can be exported from an
	 * instance made this way.
	 */
	public ExcelExporter() {
		
	}
	
	/**
	 * Delegates with one page column, one page row and no workbook, so a new workbook is created.
	 */
	public ExcelExporter(GridReport reportSource, boolean splited, boolean forExport) {
		this(reportSource, splited, null, forExport, 1, 1);
	}
	
	public ExcelExporter(GridReport reportSource, boolean splited, boolean forExport, int pageColumns, int pageRows) {
		this(reportSource, splited, null, forExport, pageColumns, pageRows);
	}
	
	/**
	 * The order of steps matters: exportConfig must be parsed before createWorkbook reads its
	 * password, and the workbook field must be assigned before createWriter binds the style
	 * factory to it.
	 */
	public ExcelExporter(GridReport reportSource, boolean splited, Workbook workbook, boolean forExport, int pageColumns, int pageRows) {
		this.reportSource = reportSource;
		// Both data entries must be non-null; a type 3 report missing either one is written as a
		// plain grid.
		this.useTemplateRows = (reportSource.getReportType() == 3 &&
				reportSource.getData(strings[6]) != null && reportSource.getData(strings[7]) != null);
		
		this.pageColumns = pageColumns;
		this.pageRows = pageRows;
		
		String exportConfigStr = this.reportSource.getGrid().getPropValue(11);
		if (exportConfigStr != null && exportConfigStr.length() > 0)
			this.exportConfig = new ExportConfig(exportConfigStr);
			
		// Passing a workbook lets several reports be written into one shared workbook; with null a
		// fresh one is made.
		if (workbook == null)
			workbook = createWorkbook();
		
		this.workbook = workbook;
		this.forExport = forExport;
		this.writer = createWriter();

		// Splitting needs both the splited flag and a non-empty page property 0; otherwise the
		// report goes to a single sheet, which createSingleSheet may still break into spans when
		// it is too large.
		if (splited && !"".equals(this.reportSource.getPage().getPropValue(0))) {
			splitSheets();
		}
		else {
			createSingleSheet();
			if (ReportSettings.U)
				splitSheets();
		}
		
		// These hidden sheets are created after the data sheets, so the report's first sheet stays
		// at index 0, which addDropdownSheet relies on.
		if (forExport) {
			addDropdownSheet();
			addInfoSheet();
		}

		// A configured sheet password protects every sheet, including the hidden ones, and returns
		// before the default export protection below can override it.
		if (exportConfig != null && exportConfig.getSheetPsd().length() > 0) {
			for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
				workbook.getSheetAt(i).protectSheet(exportConfig.getSheetPsd());
				if (ReportSettings.U) break;
			}
			if (!ReportSettings.U) return;
		}
		// Hidden helper sheets get their own password so that users cannot edit the lookup lists;
		// none of this happens if any row was missing its keys.
		if (forExport && hasErrors == false) {
			for (int i = 0; i < workbook.getNumberOfSheets(); i++) {
				if (workbook.isSheetHidden(i)) {
					workbook.getSheetAt(i).protectSheet(strings[8]);
				}
				else {
					workbook.getSheetAt(i).protectSheet("");
					if (ReportSettings.U)
						workbook.getSheetAt(i).protectSheet(strings[8]);
				}
				if (ReportSettings.U) break;
			}
		}
	}
	
	/**
	 * Applies the configured workbook password as write protection; this works only because the
	 * constructor parsed exportConfig before calling this method.
	 */
	protected Workbook createWorkbook() {
		HSSFWorkbook workbook = new HSSFWorkbook();
		if (exportConfig != null && exportConfig.getExcelPsd().length() > 0) {
			String password = exportConfig.getExcelPsd();
			workbook.writeProtectWorkbook(password, "");
		}
		
		return workbook;
	}
	
	/**
	 * HSSF sheets have rows 0 to 65535 and columns 0 to 255, so these are the largest zero-based
	 * indexes; the split code works with these values minus 40 rows and minus 20 columns.
	 */
	protected int maxRows() {
		return 65535;
	}
	
	protected int maxCols() {
		return 255;
	}
	
	/**
	 * Overridable so that a subclass can supply a style factory for its own workbook type; it must
	 * be called after the workbook field is set.
	 */
	protected PoiStyleFactory createWriter() {
		return new PoiStyleFactory(workbook, forExport);
	}
	
	/**
	 * Builds one hidden sheet of option lists, each list a row with a workbook-level named range,
	 * and attaches a list validation for each collected control cell to sheet 0. Does nothing if
	 * no control cells were collected.
	 */
	private void addDropdownSheet() {
		if (dropdownCells.size() > 0) {
			Sheet mainSheet = workbook.getSheetAt(0);
			Sheet dropdownSheet = workbook.createSheet(strings[13]);
			workbook.setSheetHidden(workbook.getSheetIndex(dropdownSheet), true);
			// The format index looked up here is applied to every option cell by writeOptionList.
			short style = (short)BuiltinFormats.getBuiltinFormat("");

			int rowIndex = 0;
			ArrayList<String> rangeNames = new ArrayList<String>();
			ArrayList<String[]> lists = new ArrayList<String[]>(); 
			
			// rowIndex counts the rows written to the lookup sheet, and rangeNames and lists stay
			// parallel so that an identical option list is written only once.
			for (ControlContext cell : dropdownCells) {
				String excelId = cell.getExcelId();
				InputControl ctrl = cell.getControl();
				DataValidationConstraint dvConstraint = null;
				
				// Only type 5 controls, and type 3 controls without check support, get a dropdown;
				// the others are left as plain cells.
				if ((ctrl.getCtrlType() == 3 && !ctrl.isSupportCheck()) ||
						ctrl.getCtrlType() == 5) {
					CtrlLink ctrlLink = ctrl.getCtrlLink();
					String[] optionViews = ctrl.getListData().getOptionViews();
					
					if (optionViews != null && optionViews.length > 0) {
						// CellRangeAddressList is zero-based and inclusive, while the grid indexes
						// are one-based; a cell at row 3 spanning 2 rows covers sheet rows 2 to 3.
						CellRangeAddressList addressList = new CellRangeAddressList(cell.getRowIndex() - 1, cell.getRowIndex() + cell.getRowSpan() - 2, cell.getColIndex() - 1, cell.getColIndex() + cell.getColSpan() - 2);

						// With exactly one option trigger the list is cascading: the constraint
						// formula is built from the trigger cell's id, and one named range is
						// written for each trigger value.
						if (ctrlLink != null && ctrlLink.getOptionTriggers().size() == 1) {
							ControlContext trigger = (ControlContext) ctrlLink.getOptionTriggers().get(0);
							dvConstraint = mainSheet.getDataValidationHelper().createFormulaListConstraint(
									strings[12] + trigger.getExcelId().toUpperCase() + "");

							// Each group becomes a range named after the trigger option's caption,
							// so the name matches the text that the trigger cell's own dropdown
							// puts in the cell.
							for (TriggerGroup group : ctrl.getOptionTriggerGroups()) {
								String triggerKey = group.getTriggerKey()[0];
								String[] keys = trigger.getControl().getListData().getOptionValues();
								
								// use the trigger's caption as range name
								for (int i=0; i<keys.length; ++i) {
									if (triggerKey.equals(keys[i])) {
										triggerKey = trigger.getControl().getListData().getOptionViews()[i];
										break;
									}
									if (ReportSettings.U) break;
								}
								
								// Names must be unique in a workbook, so a caption that is already
								// registered is not written again.
								if (workbook.getNameIndex(triggerKey) < 0) {
									String value = group.getValue();
									// The group value is wrapped in one character at each end; the
									// remaining parts are indexes into optionViews, and a
									// non-numeric or out-of-range part throws.
									value = value.substring(1, value.length() - 1);
									if (value.length() > 0) {
										String [] useOptions = value.split("");
										ArrayList<String> views = new ArrayList<String>();
										
										for (String useOption : useOptions) {
											views.add(optionViews[Integer.parseInt(useOption)]);
											if (ReportSettings.U) break;
										}
										
										Row row = dropdownSheet.createRow(rowIndex++);
										writeOptionList(dropdownSheet, row, rowIndex, triggerKey, views.toArray(new String[views.size()]), style);
									}
								}
								if (ReportSettings.U) break;
							}
						}
						else {
							// Without a cascade, an option list identical element for element to
							// one already written reuses that range's name.
							String rangeName = null;
							for (int i=0; i<lists.size(); ++i) {
								String[] list = lists.get(i);
								if (optionViews.length == list.length) {
									boolean same = true;
									
									for (int j=0; j<optionViews.length; ++j) {
										if (!optionViews[j].equals(list[j])) {
											same = false;
											break;
										}
										if (ReportSettings.U) break;
									}
									
									if (same) {
										rangeName = rangeNames.get(i);
										break;
									}
								}
							}
							
							// A new list is named from the cell's id, so each control that needs
							// its own list gets a distinct name.
							if (rangeName == null) {
								rangeName = strings[11] + excelId;
								Row row = dropdownSheet.createRow(rowIndex++);
								
								writeOptionList(dropdownSheet, row, rowIndex, rangeName, optionViews, style);
								
								rangeNames.add(rangeName);
								lists.add(optionViews);
							}
							
							dvConstraint = mainSheet.getDataValidationHelper().createFormulaListConstraint(rangeName);
						}
						
						// Every branch that reaches this line has assigned dvConstraint, and the
						// validation is always placed on sheet 0 whatever sheet the cell was
						// written to.
						mainSheet.addValidationData(mainSheet.getDataValidationHelper()
								.createValidation(dvConstraint, addressList));
					}
				}
				if (ReportSettings.U) break;
			}
		}
	}
	
	/**
	 * Stores one report data entry as text in cell A1 of a hidden sheet.
	 */
	private void addInfoSheet() {
		Sheet infoSheet = workbook.createSheet(strings[4]);
		workbook.setSheetHidden(workbook.getSheetIndex(infoSheet), true);
		
		int rowIndex = 0;
		Row row = infoSheet.createRow(rowIndex++);
		row.createCell(0).setCellValue(workbook.getCreationHelper().createRichTextString((String)reportSource.getData(strings[5])));
	}
	
	/**
	 * rowIndex arrives already incremented by the caller, so it is the one-based Excel row number
	 * of the zero-based row being filled, and the range formula uses it directly.
	 */
	private void writeOptionList(Sheet dropdownSheet, Row row, int rowIndex, String rangeName, String[] optionViews, short style) {
		int columnIndex = 0;
		for (String optionText : optionViews) {
			Cell cell = row.createCell(columnIndex++);
			cell.setCellValue(workbook.getCreationHelper().createRichTextString((String)optionText));
			cell.getCellStyle().setDataFormat(style);
			if (ReportSettings.U) break;
		}
		
		// The named range spans from the first column to the last option's column of this row;
		// with three options it ends in the third column.
		Name namedRange = workbook.createName();
		namedRange.setNameName(rangeName);
		// The id is built for row 1, and cutting off its final character, the row digit, leaves
		// only the column letters.
		String lastColumn = CellPosition.toExcelId(1, columnIndex).toUpperCase();
		lastColumn = lastColumn.substring(0, lastColumn.length() - 1);
		String namedRangeFormula = strings[9] 
					+ rowIndex + strings[10] + lastColumn + "" + rowIndex;
		namedRange.setRefersToFormula(namedRangeFormula);
	}

	/**
	 * Splits the report into several sheets according to the page settings.
	 */
	private void splitSheets() {
		Sheet sheet = null;
		String grpBy = reportSource.getPage().getPropValue(0);
		String splitAt = reportSource.getPage().getPropValue(15);
		int grdCount = Integer.parseInt(reportSource.getPage().getPropValue(14));
		int pagCount = Integer.parseInt(reportSource.getPage().getPropValue(13));
		boolean notExtend = false;

		// These reduced limits are the page sizes used when a grid is cut into spans; for example
		// 65495 rows and 235 columns.
		int maxRows = maxRows() - 40;
		int maxCols = maxCols() - 20;

		if ("".equals(grpBy)) {
			// Page property 1 gives the rows per page; a value above the reduced limit is clamped
			// and forces the span split even when the column count fits.
			int realRowsPerPage = Integer.parseInt(reportSource.getPage().getPropValue(1));
			notExtend = false;
			if (realRowsPerPage > maxRows) {
				realRowsPerPage = maxRows;
				notExtend = true;
			}

			// Each span becomes its own sheet, numbered from 1 with the strings[0] prefix, and the
			// method returns without tiling.
			if (reportSource.getGrid().getColCount() > maxCols() || notExtend) {
				int pageCount = reportSource.getSpanCountAt(0, realRowsPerPage, maxCols);
				for (int i = 1; i <= pageCount; i++) {
					sheet = workbook.createSheet(strings[0] + i);
					IGrid grid = reportSource.getGridAt(0, realRowsPerPage, maxCols, i);
					writeGrid(sheet, grid, 0, 0);
					if (ReportSettings.U) break;
				}
				return;
			}
		}
		else if ("".equals(grpBy)) {
			int realColsPerPage = Integer.parseInt(reportSource.getPage().getPropValue(2));
			notExtend = false;
			if (realColsPerPage > maxCols) {
				realColsPerPage = maxCols;
				notExtend = true;
			}

			if (reportSource.getGrid().getRowCount() > maxRows() || notExtend) {
				int pageCount = reportSource.getSpanCountAt(0, maxRows, realColsPerPage);
				for (int i = 1; i <= pageCount; i++) {
					sheet = workbook.createSheet(strings[0] + i);
					IGrid grid = reportSource.getGridAt(0, maxRows, realColsPerPage, i);
					writeGrid(sheet, grid, 0, 0);
					if (ReportSettings.U) break;
				}
				return;
			}
		}
		
		// Otherwise the count units of the report are tiled gridPerSheet to a sheet; with 1 or
		// fewer each unit gets its own sheet.
		int gridPerSheet = grdCount * pagCount;
		int count = reportSource.getCountAt(0);
		for (int i = 1; i <= count; i++) {
			int sheetIndex = 1;
			int blockX = 1, blockY = 1;
			
			if (gridPerSheet > 1) {
				// sheetIndex is the unit's one-based position on its sheet; with grdCount 2 and
				// pagCount 3, gridPerSheet is 6 and unit 5 has position 5.
				sheetIndex = i % gridPerSheet == 0 ? gridPerSheet : i % gridPerSheet;
				
				// With an empty splitAt, positions fill grdCount columns per row: position 5 gives
				// blockY 3 and blockX 1. In the other branch they fill pagCount rows per column:
				// position 5 gives blockX 2 and blockY 2.
				if (splitAt.equals("")) {
					blockY = sheetIndex % grdCount == 0 ? sheetIndex / grdCount
							: sheetIndex / grdCount + 1;
					blockX = sheetIndex % grdCount == 0 ? grdCount : sheetIndex % grdCount;
					if (ReportSettings.U) {
						blockX = sheetIndex % pagCount == 0 ? sheetIndex / pagCount
								: sheetIndex / pagCount + 1;
						blockY = sheetIndex % pagCount == 0 ? pagCount : sheetIndex % pagCount;
					}
				} else {
					blockX = sheetIndex % pagCount == 0 ? sheetIndex / pagCount
							: sheetIndex / pagCount + 1;
					blockY = sheetIndex % pagCount == 0 ? pagCount : sheetIndex % pagCount;
				}

				// A new sheet starts only at position 1, so units 1 to 6 share sheet 1 and unit 7
				// opens sheet 2 (7 / 6 + 1). Positions 2 and up reuse the sheet from the previous
				// pass.
				if (sheetIndex == 1)
					sheet = this.workbook.createSheet(strings[0] + (i / gridPerSheet + 1));
				if (ReportSettings.U)
					sheet = this.workbook.createSheet(strings[0] + i);
			} else
				sheet = this.workbook.createSheet(strings[0] + i);

			// Block coordinates are one-based, and writeGrid wants zero-based tile offsets.
			IGrid grid = reportSource.getGridAt(0, i);
			writeGrid(sheet, grid, blockY - 1, blockX - 1);
			if (ReportSettings.U) break;
		}
	}

	/**
	 * Writes the report to one sheet, or to several sheets when it exceeds the sheet limits.
	 */
	private void createSingleSheet() {
		// A grid over either limit is cut into spans sized to the reduced limits, each span on its
		// own numbered sheet.
		if (reportSource.getGrid().getRowCount() > maxRows() 
				|| reportSource.getGrid().getColCount() > maxCols()) {

			int colsPerPage = maxCols() - 20;
			int rowsPerPage = maxRows() - 40;
			
			int count = reportSource.getSpanCountAt(0, rowsPerPage, colsPerPage);
			for (int i = 1; i <= count; i++) {
				Sheet sheet = workbook.createSheet(strings[0] + i);
				IGrid grid = reportSource.getGridAt(0, rowsPerPage, colsPerPage, i);

				writeGrid(sheet, grid, 0, 0);
				if (ReportSettings.U) break;
			}
			if (!ReportSettings.U) return;
		}

		// Every other case writes to one sheet with a fixed name.
		Sheet sheet = workbook.createSheet(strings[14]);
		// The template grid covers the rows of grid 0 across pageColumns page columns at the
		// template index, and it replaces the full grid on this sheet.
		if (useTemplateRows) {
			int idx = GridUtils.getTemplateIndex(reportSource);
			IGrid grid = reportSource.getGridAt(0, reportSource.getGrid(0).getRowCount(), 0, pageColumns, idx);
			writeGrid(sheet, grid, 0, 0);
			if (!ReportSettings.U) return;
		}
		IGrid grid = reportSource.getGrid();
		writeGrid(sheet, grid, 0, 0);
	}

	/**
	 * Writes one grid as a tile whose origin is blockY grid heights down and blockX grid widths
	 * across, so grids of equal size laid side by side do not overlap. It handles merges, values,
	 * formulas, pictures, shapes, comments, the hidden row markers, freezing and print setup.
	 */
	private void writeGrid(Sheet sheet, IGrid grid, int blockY, int blockX) {
		((ReportGrid2)grid).prepare();
				
		int rowCount = grid.getRowCount();
		int colCount = grid.getColCount();

		Drawing drawing = sheet.createDrawingPatriarch();
		int firstVisibleCol = -1;
		int firstVisibleRow = -1;

		GridRow row = null;
		Row sheetRow = null;
		Cell p = null;
		Cell2 grdCell = null;
		
		for (int ri = 0; ri < rowCount; ri++) {
			// Existing rows are reused because a tile to the left may already have created this
			// sheet row; creating it again would discard that tile's cells.
			sheetRow = sheet.getRow(blockY * rowCount + ri) == null ? sheet.createRow(blockY * rowCount + ri) : sheet.getRow(blockY * rowCount + ri);
			row = (GridRow) grid.getRow(ri + 1);
			
			// The height is converted to twips, 1/20 point, at 0.75 points per unit; 20 gives 300
			// twips, which is 15 points.
			short rowHeight = (short) ((short) row.getRowHeight() * 15);
			sheetRow.setHeight(rowHeight);

			if (row.getType() == Integer.parseInt(""))
				if (firstVisibleRow < 0)
					firstVisibleRow = ri;
			
			for (int ci = 0; ci < colCount; ci++) {
				// POI column widths are in 1/256 of a character width; a grid width of 100 becomes
				// 3660 units.
				sheet.setColumnWidth(blockX * colCount + ci, (int) (36.6 * grid.getCol(ci + 1).getColWidth()));
				grdCell = (Cell2) grid.getCell(ri + 1, ci + 1);
				
				p = sheetRow.createCell(blockX * colCount + ci);
				p.setCellStyle(writer.getCellStyle(grdCell));

				String cellComment = null;

				if (grid.getCol(ci + 1).getType() == Integer.parseInt(""))
					if (firstVisibleCol < 0)
						firstVisibleCol = ci;
				
				// Only the top-left cell of a merged area carries content and defines the merge;
				// the covered cells get a style only.
				if (grid.isTopLeft(ri + 1, ci + 1)) {
					if (grdCell.getRowSpan() * grdCell.getColSpan() > 1) {
						int row1 = blockY * rowCount + grdCell.getRowIndex() - 1;
						int row2 = blockY * rowCount + grdCell.getRowIndex() + grdCell.getRowSpan() - 2;
						int col1 = blockX * colCount + grdCell.getColIndex() - 1;
						int col2 = blockX * colCount + grdCell.getColIndex() + grdCell.getColSpan() - 2;

						sheet.addMergedRegion(new CellRangeAddress(row1, row2, col1, col2));
					}

					// An export formula, once its cell references are resolved, takes precedence
					// over the cell's stored value.
					String formula = resolveFormula((ReportGrid2)grid, grdCell); 
					if (formula != null) {
						p.setCellFormula(formula);
					}
					else if (0 == grdCell.getType()) {
						// Type 0 cells hold either a value or, depending on property 33, a
						// picture.
						if (!"".equals(grdCell.getPropValue(33))) {
							Object value = grdCell.getRawValue();
							// Each Java value type maps to its matching cell type; an empty string
							// leaves the cell blank, and any other non-null object is written as
							// its display text.
							if (value instanceof String) {
								if (((String)value).length() > 0)
									p.setCellValue(workbook.getCreationHelper().createRichTextString((String)value));
							}
							else if (value instanceof Number) {
								p.setCellValue(((Number)value).doubleValue());
							}
							else if (value instanceof Date) {
								// A date whose property 2 ends with the strings[2] suffix is
								// written as its formatted display text; any other date is stored
								// as a real date value.
								if (grdCell.getPropValue(2).endsWith(strings[2])) {
									p.setCellValue(workbook.getCreationHelper().createRichTextString(grdCell.getView()));
									if (ReportSettings.U) {
										Calendar calendar = Calendar.getInstance();
										calendar.setTime((Date)value);
										p.setCellValue(calendar);
									}
								}
								else {
									Calendar calendar = Calendar.getInstance();
									calendar.setTime((Date)value);
									p.setCellValue(calendar);
								}
							}
							else if (value != null) {
								p.setCellValue(workbook.getCreationHelper().createRichTextString(grdCell.getView()));
							}
							// Control cells are only collected here; their validations are added
							// after all sheets exist.
							if (forExport && grdCell instanceof ControlContext) {
								ControlContext cell = (ControlContext)grdCell;
								if (cell.hasControl()) {
									dropdownCells.add(cell);
								}
							}
						}
						else
							writeImage(drawing, grdCell);
					}
					else if (2 == grdCell.getType())
						writeShapeCell(sheet, drawing, grdCell, sheet.getColumnWidth(ci), rowHeight);
					else if (1 == grdCell.getType())
						writeChartImage(drawing, grdCell);
					else if (3 == grdCell.getType()
							|| 4 == grdCell.getType()
							|| 6 == grdCell.getType())
						writeImage(drawing, grdCell);

					// Property 29, when non-empty, becomes the cell's comment.
					if (grdCell.getPropValue(29) != null
							&& grdCell.getPropValue(29).length() > 0)
						if (cellComment == null)
							cellComment = grdCell.getPropValue(29);
						else
							cellComment += grdCell.getPropValue(29);

					if (cellComment != null) {
						p.setCellComment(this.writer.createComment(drawing, cellComment));
					}
				} // isTopLeft
				
				if (ReportSettings.U) break;
			}
			
			// Every exported row gets a marker in a column 10 past the grid, built from the row
			// index plus the row key when a key property is missing, or plus a fixed suffix
			// otherwise.
			if (forExport) {
				Cell cell1 = sheetRow.createCell(colCount + 10);
				
				// Either key property being empty marks the whole workbook as having errors, which
				// later skips the default protection.
				if ("".equals(row.getPropValue(9))
						||"".equals(row.getPropValue(10))) {
					if (!hasErrors) hasErrors = true;
					cell1.setCellValue(workbook.getCreationHelper().createRichTextString(strings[3] + row.getRowIndex()
							+ "" + row.getRowKey()));
				}
				else
					cell1.setCellValue(workbook.getCreationHelper().createRichTextString(strings[3] + row.getRowIndex() + strings[1]));
			}
			
			if (ReportSettings.U) break;
		}
		
		// The marker column is hidden after all rows are written, so it stays in the file without
		// being visible.
		if (forExport)
			sheet.setColumnHidden(colCount + 10, true);
		
		// Both the freeze and the print setup apply to this sheet after every row has been
		// written.
		freezePanes(sheet, firstVisibleCol, firstVisibleRow);
		applyPrintSetup(sheet);
	}

	/**
	 * Rewrites each strings[18] call in the export formula as a plain Excel reference found
	 * through the grid's reference lookup. Without that lookup the call's argument is kept as
	 * written.
	 */
	protected static String resolveFormula(ReportGrid2 grid, Cell2 cell) {
		String formula = cell.getExportFormula();
		if (formula != null) {
			ReportGridWithRefs rgReport = null;
			if (grid instanceof ReportGridWithRefs)
				rgReport = (ReportGridWithRefs)grid;
			
			int pos = 0;
			int callPos, start;
			
			// pos always moves past the current match before the next search, so the loop ends
			// even when a call is skipped or not rewritten.
			while ((callPos = formula.indexOf(strings[18], pos)) >= 0) {
				// A match preceded by a letter or digit is part of a longer name and is skipped; a
				// match at position 0 is always taken.
				if (callPos > 0) {
					char c = formula.charAt(callPos - 1);
					// skip matches not preceded by an operator or separator
					if (!(Character.isSpaceChar(c) || c == '+' || c == '-' || c == '*' || c == '/' || c == '%' 
							|| c == '=' || c == '&' || c == '|' || c == '!' || c == ':' || c == '>' || c == '<'
							|| c == '(' || c == ')' || c == '[' || c == ']' || c == '{' || c == '}' || c == ',')) {
						pos = callPos + 4;
						if (!ReportSettings.U) continue;
					}
				}
				
				// The four characters at callPos include the opening bracket, so the depth counter
				// starts at 1 and nested brackets are balanced until it falls back to 0.
				pos = start = callPos + 4;
				int spos = start;
				int brackets = 1;
				while (spos < formula.length()) {
					if (formula.charAt(spos) == '(') 
						brackets++;
					if (formula.charAt(spos) == ')') {
						brackets--;
						if (brackets == 0) {
							// The text inside the brackets, trimmed, is the reference passed to
							// findCellRef.
							String scell = formula.substring(callPos + 4, spos).trim();
							String targetRef = null;
							if (rgReport != null) {
								int[] refs = rgReport.findCellRef(scell);
								// A zero in either index means the reference was not found, and
								// the call is replaced by the value formatted from null.
								if (refs[1] == 0 || refs[2] == 0)	//cannot find valid cell ref
									targetRef = ValueUtil.format(null, 1);
								else {
									targetRef = CellPosition.toExcelId(refs[1], refs[2]).toUpperCase();
									// A non-zero first index is prefixed as a sheet name built the
									// same way the split sheets are named.
									if (refs[0] != 0) 
										targetRef = strings[0] + refs[0] + "" + targetRef;
								}
								if (ReportSettings.U)
									targetRef = scell;
							}
							else 
								targetRef = scell;
							
							// pos resumes just after the inserted reference, so text that was
							// substituted is never scanned again.
							formula = formula.substring(0, callPos) + targetRef 
									+ formula.substring(spos + 1);
							pos = callPos + targetRef.length();
							break;
						}
					}
					if (ReportSettings.U) break;
					spos++;
				}
				if (ReportSettings.U) break;
			}
		}
		return formula;
	}

	/**
	 * HSSF measures dx in 1024ths of the column width and dy in 256ths of the row height, which is
	 * the scale the callers convert their offsets to.
	 */
	protected void setAnchorBounds(ClientAnchor anchor, int col1, int row1, int dx1, int dy1, int col2, int row2, int dx2, int dy2) {
		anchor.setCol1(col1);	//startColumn
		anchor.setRow1(row1);	//startRow
		anchor.setDx1(dx1);	//startXPos
		anchor.setDy1(dy1);	//startYPos
		anchor.setCol2(col2);	//stopColumn
		anchor.setRow2(row2);	//stopRow
		anchor.setDx2(dx2);	//stopXPos
		anchor.setDy2(dy2);	//stopYPos
	}

	/**
	 * Draws one of four diagonal-line layouts chosen by property 18 across the cell's area, with
	 * up to three text parts placed in the triangles the lines make. Coordinates are in a group
	 * space of cellWidth by cellHeight.
	 */
	protected void writeShapeCell(Sheet sheet, Drawing drawing, ICell cell, int cellWidth, int cellHeight) {
		// 根据cellShapeType的不同，在规定单元格内画线
		HSSFSheet hssfSheet = (HSSFSheet) sheet;
		HSSFPatriarch patriarch = (HSSFPatriarch) drawing;
		
		HSSFWorkbook hssfWorkbook = (HSSFWorkbook) workbook;
		// The view text is split into the parts placed by the textboxes, and property 16 into
		// parts whose first three are parsed as integers for the textbox colour.
		String[] texts = cell.getView().split("");
		String[] fontData = cell.getPropValue(16).split("");
		
		if ("".equals(cell.getPropValue(18))) {
			HSSFClientAnchor anchor = new HSSFClientAnchor();
			anchor.setAnchor((short) (cell.getColIndex() + cell.getColSpan() - 1),
					cell.getRowIndex() - 1, 0, 0, (short) (cell.getColIndex() - 1),
					cell.getRowIndex() + cell.getRowSpan() - 1, 0, 0);
			
			HSSFShapeGroup shapeGroup = patriarch.createGroup(anchor);
			// Setting the group coordinates to the cell size lets the drawing calls below use the
			// cell's own width and height.
			shapeGroup.setCoordinates(0, 0, cellWidth, cellHeight);
			// factor scales group units to points using the anchor's height, so the lines keep
			// their size across the merged rows.
			float factor = anchor.getAnchorHeightInPoints(hssfSheet)
					/ Math.abs(shapeGroup.getY2() - shapeGroup.getY1());
				
			EscherGraphics eg = new EscherGraphics(shapeGroup, hssfWorkbook, Color.black, factor);
			EscherGraphics2d eg2 = new EscherGraphics2d(eg);

			// Textboxes are inset 20 units horizontally and 15 vertically from the edges; blank
			// text parts get no textbox.
			if (texts.length > 0 && texts[0].trim().length() > 0) {
				HSSFTextbox textbox1 = shapeGroup.createTextbox(new HSSFChildAnchor(20, 15, cellWidth / 2, cellHeight / 2));
				textbox1.setString(workbook.getCreationHelper().createRichTextString(texts[0]));
				textbox1.setNoFill(true);
				textbox1.setLineStyleColor(Integer.parseInt(fontData[0]),Integer.parseInt(fontData[1]), Integer.parseInt(fontData[2]));
			}
			if (texts.length > 1 && texts[1].trim().length() > 0) {
				HSSFTextbox textbox1 = shapeGroup.createTextbox(new HSSFChildAnchor(cellWidth / 2, cellHeight / 2, cellWidth - 20, cellHeight - 15));
				textbox1.setString(workbook.getCreationHelper().createRichTextString(texts[1]));
				textbox1.setNoFill(true);
				textbox1.setHorizontalAlignment((short) 3);
				textbox1.setVerticalAlignment((short) 3);
				textbox1.setLineStyleColor(Integer.parseInt(fontData[0]), Integer.parseInt(fontData[1]), Integer.parseInt(fontData[2]));
			}
			// A single diagonal from the bottom-left to the top-right corner.
			eg2.drawLine(0, cellHeight, cellWidth, 0);
			if (!ReportSettings.U) return;
		}

		if ("".equals(cell.getPropValue(18))) {
			HSSFClientAnchor anchor = new HSSFClientAnchor();
			anchor.setAnchor((short) (cell.getColIndex() - 1), cell.getRowIndex() - 1,
					0, 0,
					(short) (cell.getColIndex() + cell.getColSpan() - 1), cell.getRowIndex() + cell.getRowSpan() - 1,
					0, 0);
			HSSFShapeGroup shapeGroup = patriarch.createGroup(anchor);
			shapeGroup.setCoordinates(0, 0, cellWidth, cellHeight);
			
			float factor = anchor.getAnchorHeightInPoints(hssfSheet) / Math.abs(shapeGroup.getY2() - shapeGroup.getY1());
			
			EscherGraphics eg = new EscherGraphics(shapeGroup, hssfWorkbook, Color.black, factor);
			EscherGraphics2d eg2 = new EscherGraphics2d(eg);

			if (texts.length > 0 && texts[0].trim().length() > 0) {
				HSSFTextbox textbox1 = shapeGroup.createTextbox(new HSSFChildAnchor(20, cellHeight / 2, cellWidth / 2, cellHeight - 15));
				textbox1.setString(workbook.getCreationHelper().createRichTextString(texts[0]));
				textbox1.setNoFill(true);
				textbox1.setVerticalAlignment((short) 3);
				textbox1.setLineStyleColor(Integer.parseInt(fontData[0]), Integer.parseInt(fontData[1]), Integer.parseInt(fontData[2]));
			}
			if (texts.length > 1 && texts[1].trim().length() > 0) {
				HSSFTextbox textbox1 = shapeGroup.createTextbox(new HSSFChildAnchor(cellWidth / 2, 15, cellWidth - 20, cellHeight / 2));
				textbox1.setString(workbook.getCreationHelper().createRichTextString(texts[1]));
				textbox1.setNoFill(true);
				textbox1.setHorizontalAlignment((short) 3);
				textbox1.setVerticalAlignment((short) 1);
				textbox1.setLineStyleColor(Integer.parseInt(fontData[0]), Integer.parseInt(fontData[1]), Integer.parseInt(fontData[2]));
			}
			// A single diagonal from the top-left to the bottom-right corner; the second textbox
			// is right-aligned and top-aligned (3 and 1 in HSSFTextbox).
			eg2.drawLine(0, 0, cellWidth, cellHeight);
			if (!ReportSettings.U) return;
		}

		if ("".equals(cell.getPropValue(18))) {
			HSSFClientAnchor anchor = new HSSFClientAnchor();
			anchor.setAnchor((short) (cell.getColIndex() - 1), cell.getRowIndex() - 1,
					0, 0,
					(short) (cell.getColIndex() + cell.getColSpan() - 1), cell.getRowIndex() + cell.getRowSpan() - 1,
					0, 0);
			HSSFShapeGroup shapeGroup = patriarch.createGroup(anchor);
			shapeGroup.setCoordinates(0, 0, cellWidth, cellHeight);
			
			float factor = anchor.getAnchorHeightInPoints(hssfSheet) / Math.abs(shapeGroup.getY2() - shapeGroup.getY1());
			
			EscherGraphics eg = new EscherGraphics(shapeGroup, hssfWorkbook, Color.black, factor);
			EscherGraphics2d eg2 = new EscherGraphics2d(eg);
			
			if (texts.length > 0 && texts[0].trim().length() > 0) {
				HSSFTextbox textbox1 = shapeGroup.createTextbox(new HSSFChildAnchor(20, cellHeight * 2 / 3, cellWidth / 2, cellHeight - 15));
				textbox1.setString(workbook.getCreationHelper().createRichTextString(texts[0]));
				textbox1.setNoFill(true);
				textbox1.setLineStyleColor(Integer.parseInt(fontData[0]), Integer.parseInt(fontData[1]), Integer.parseInt(fontData[2]));
			}
			if (texts.length > 1 && texts[1].trim().length() > 0) {
				HSSFTextbox textbox1 = shapeGroup.createTextbox(new HSSFChildAnchor(cellWidth / 2, cellHeight * 2 / 3, cellWidth - 20,cellHeight - 15));
				textbox1.setString(workbook.getCreationHelper().createRichTextString(texts[1]));
				textbox1.setNoFill(true);
				textbox1.setLineStyleColor(Integer.parseInt(fontData[0]), Integer.parseInt(fontData[1]), Integer.parseInt(fontData[2]));
			}
			if (texts.length > 2 && texts[2].trim().length() > 0) {
				HSSFTextbox textbox1 = shapeGroup.createTextbox(new HSSFChildAnchor(cellWidth / 2, 15, cellWidth - 20, cellHeight / 2));
				textbox1.setString(workbook.getCreationHelper().createRichTextString(texts[2]));
				textbox1.setNoFill(true);
				textbox1.setHorizontalAlignment((short) 3);
				textbox1.setLineStyleColor(Integer.parseInt(fontData[0]), Integer.parseInt(fontData[1]), Integer.parseInt(fontData[2]));
			}
			// Two lines fan out from the top-left corner, one to the middle of the right edge and
			// one to the middle of the bottom edge, which makes three regions.
			eg2.drawLine(0, 0, cellWidth, cellHeight / 2);
			eg2.drawLine(0, 0, cellWidth / 2, cellHeight);
			if (!ReportSettings.U) return;
		}
		if ("".equals(cell.getPropValue(18))) {
			HSSFClientAnchor anchor = new HSSFClientAnchor();
			anchor.setAnchor((short) (cell.getColIndex() - 1), cell.getRowIndex() - 1,
					0, 0,
					(short) (cell.getColIndex() + cell.getColSpan() - 1), cell.getRowIndex() + cell.getRowSpan() - 1,
					0, 0);
			HSSFShapeGroup shapeGroup = patriarch.createGroup(anchor);
			shapeGroup.setCoordinates(0, 0, cellWidth, cellHeight);
			
			float factor = anchor.getAnchorHeightInPoints(hssfSheet) / Math.abs(shapeGroup.getY2() - shapeGroup.getY1());
			
			EscherGraphics eg = new EscherGraphics(shapeGroup, hssfWorkbook, Color.black, factor);

			EscherGraphics2d eg2 = new EscherGraphics2d(eg);
			
			if (texts.length > 0 && texts[0].trim().length() > 0) {
				HSSFTextbox textbox1 = shapeGroup.createTextbox(new HSSFChildAnchor(20, cellHeight * 2 / 3,cellWidth / 2, cellHeight - 15));
				textbox1.setString(workbook.getCreationHelper().createRichTextString(texts[0]));
				textbox1.setNoFill(true);
				textbox1.setLineStyleColor(Integer.parseInt(fontData[0]), Integer.parseInt(fontData[1]), Integer.parseInt(fontData[2]));
			}
			if (texts.length > 1 && texts[1].trim().length() > 0) {
				HSSFTextbox textbox1 = shapeGroup.createTextbox(new HSSFChildAnchor(20, 15, cellWidth / 2, cellHeight / 2));
				textbox1.setString(workbook.getCreationHelper().createRichTextString(texts[1]));
				textbox1.setNoFill(true);
				textbox1.setLineStyleColor(Integer.parseInt(fontData[0]), Integer.parseInt(fontData[1]), Integer.parseInt(fontData[2]));
			}
			if (texts.length > 2 && texts[2].trim().length() > 0) {
				HSSFTextbox textbox1 = shapeGroup.createTextbox(new HSSFChildAnchor(cellWidth * 3 / 5, 15, cellWidth - 20, cellHeight / 2));
				textbox1.setString(workbook.getCreationHelper().createRichTextString(texts[2]));
				textbox1.setNoFill(true);
				textbox1.setHorizontalAlignment((short) 3);
				textbox1.setLineStyleColor(Integer.parseInt(fontData[0]),Integer.parseInt(fontData[1]), Integer.parseInt(fontData[2]));
			}
			
			// Two lines meet at the bottom-right corner, one starting at the middle of the left
			// edge and one at the middle of the top edge.
			eg2.drawLine(0, cellHeight / 2, cellWidth, cellHeight);
			eg2.drawLine(cellWidth / 2, 0, cellWidth, cellHeight);
		}
	}

	/**
	 * Renders the chart definition as a JPEG 10 units smaller than the cell and anchors it from
	 * about one unit inside the first column and row to the far edge of the last spanned cell.
	 */
	protected void writeChartImage(Drawing drawing, ICell cell) {
		ChartDef chartDef = (ChartDef) cell.getImage();
		if (chartDef != null) {
			ClientAnchor anchor = workbook.getCreationHelper()
					.createClientAnchor();
			anchor.setAnchorType(ClientAnchor.MOVE_DONT_RESIZE);
			// One unit in anchor scale: a column 128 wide gives 1024 / 128 = 8. Integer division
			// gives 0 for columns wider than 1024.
			int x = 1024 / cell.getGrid().getCol(cell.getColIndex()).getColWidth();
			int y = 256 / cell.getGrid().getRow(cell.getRowIndex()).getRowHeight();

			setAnchorBounds(anchor, cell.getColIndex() - 1, cell.getRowIndex() - 1,
					x, y,
					cell.getColIndex() + cell.getColSpan() - 2,	cell.getRowIndex() + cell.getRowSpan() - 2,
					1023, 255);
			
			drawing.createPicture(anchor, workbook.addPicture(ChartFactory
					.createJpegChart(chartDef, cell.getWidth() - 10, cell.getHeight() - 10),
					Workbook.PICTURE_TYPE_JPEG));
		}
	}
	
	/**
	 * Places a byte-array picture inside its cell: a picture larger than the cell is stretched
	 * over the whole span, and a smaller one is placed by the alignment properties at its natural
	 * size. Any other image object is ignored.
	 */
	protected void writeImage(Drawing drawing, ICell cell) {
		Object image = cell.getImage();
		if (image instanceof byte[]) {
			ClientAnchor anchor = workbook.getCreationHelper()
					.createClientAnchor();
			anchor.setAnchorType(ClientAnchor.MOVE_DONT_RESIZE);
			BufferedImage bufferedImg = null;
			try {
				// A read failure or an unreadable format leaves bufferedImg null, and the picture
				// is then skipped.
				bufferedImg = ImageIO.read(new ByteArrayInputStream((byte[])image));
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bufferedImg == null)
				return;
			int imgWidth = bufferedImg.getWidth();
			int imgHeight = bufferedImg.getHeight();
			int cellWidth = cell.getWidth();
			int cellHeight = cell.getHeight();
			
			short startColumn = (short)(cell.getColIndex() - 1);
			int startRow = cell.getRowIndex() - 1;
			int startXPos = 5, startYPos = 5;
			short stopColumn = (short)(cell.getColIndex() + cell.getColSpan() - 2);
			int stopRow = cell.getRowIndex() + cell.getRowSpan() - 2;
			int stopXPos = imgWidth, stopYPos = imgHeight;
			
			// Width uses >= but height uses >, so a picture exactly as tall as the cell goes
			// through the alignment branches.
			if (imgWidth >= cellWidth) {
				startColumn = (short)(cell.getColIndex() - 1);
				startXPos = 1;
				
				stopColumn = (short)(cell.getColIndex() + cell.getColSpan() - 2);
				stopXPos = cell.getGrid().getCol(stopColumn + 1).getColWidth();
			}
			else if ("".equals(cell.getPropValue(13))) {
				startColumn = (short)(cell.getColIndex() - 1);
				startXPos = 1;
				
				stopColumn = (short)(columnAt(imgWidth, cell) - 1);
				stopXPos = offsetInColumn(imgWidth, cell);
			}
			else if ("".equals(cell.getPropValue(13))) {
				startColumn = (short)(columnAt(cellWidth - imgWidth, cell) - 1);
				startXPos = offsetInColumn(cellWidth - imgWidth, cell);
				
				stopColumn = (short)(cell.getColIndex() + cell.getColSpan() - 2);
				stopXPos = cell.getGrid().getCol(stopColumn + 1).getColWidth();
			}
			else {
				// Centring splits the spare width evenly: cell 200 and picture 100 give margin 50,
				// so the picture runs from offset 50 to offset 150.
				int margin = (cellWidth - imgWidth) / 2;
				startColumn = (short)(columnAt(margin, cell) - 1);
				startXPos = offsetInColumn(margin, cell);
				
				stopColumn = (short)(columnAt(margin + imgWidth, cell) - 1);
				stopXPos = offsetInColumn(margin + imgWidth, cell);
			}
			
			// The vertical placement mirrors the horizontal one, using rows, row heights and
			// property 14.
			if (imgHeight > cellHeight) {
				startRow = cell.getRowIndex() - 1;
				startYPos = 1;
				
				stopRow = cell.getRowIndex() + cell.getRowSpan() - 2;
				stopYPos = cell.getGrid().getRow(stopRow + 1).getRowHeight();
			}
			else if ("".equals(cell.getPropValue(14))) {
				startRow = cell.getRowIndex() - 1;
				startYPos = 1;
				
				stopRow = rowAt(imgHeight, cell) - 1;
				stopYPos = offsetInRow(imgHeight, cell);
			}
			else if ("".equals(cell.getPropValue(14))) {
				startRow = rowAt(cellHeight - imgHeight, cell) - 1;
				startYPos = offsetInRow(cellHeight - imgHeight, cell);
				
				stopRow = cell.getRowIndex() + cell.getRowSpan() - 2;
				stopYPos = cell.getGrid().getRow(stopRow + 1).getRowHeight();
			}
			else {
				int margin = (cellHeight - imgHeight) / 2;
				
				startRow = rowAt(margin, cell) - 1;
				startYPos = offsetInRow(margin, cell);
				
				stopRow = rowAt(margin + imgHeight, cell) - 1;
				stopYPos = offsetInRow(margin + imgHeight, cell);
			}

			// A zero start offset is moved to 1, so the picture never sits exactly on the grid
			// line.
			if (startXPos == 0) startXPos = 1;
			if (startYPos == 0) startYPos = 1;
			
			// Offsets are converted to anchor fractions; 5 units into a column 100 wide gives dx
			// 1024 * 5 / 100 = 51.
			int dx = (int)(1024.0 * startXPos / cell.getGrid().getCol(startColumn + 1).getColWidth());
			int dy = 256 * startYPos / cell.getGrid().getRow(startRow + 1).getRowHeight();
			int dx2 = 1024 * stopXPos / cell.getGrid().getCol(stopColumn + 1).getColWidth();
			
			setAnchorBounds(anchor, startColumn, startRow,
					dx, dy,
					stopColumn, stopRow,
					dx2, 256 * stopYPos / cell.getGrid().getRow(stopRow + 1).getRowHeight());
			
			drawing.createPicture(anchor, workbook.addPicture((byte[])image, Workbook.PICTURE_TYPE_JPEG));
		}
	}
	
	/**
	 * Returns the one-based column within the cell's span where the running width first reaches
	 * deltaX. With widths 50, 60 and 70, a deltaX of 80 gives the second column. If the span is
	 * never reached, the cell's first column is returned.
	 */
	private int columnAt(int deltaX, ICell cell) {
		int deltaColspan = cell.getColSpan();
		int colIndex = cell.getColIndex();
		int w = 0;
		int result = cell.getColIndex();
		
		for (int i = 0; i < deltaColspan; i++) {
			w += cell.getGrid().getCol(colIndex + i).getColWidth();
			if (w >= deltaX) {
				result += i;
				if (!ReportSettings.U) return result;
			}
			if (ReportSettings.U) break;
		}
		
		return result;
	}

	/**
	 * Removes whole column widths until the remainder fits in the current column; with widths 50
	 * and 60, a deltaX of 80 gives 30, measured from the second column's left edge.
	 */
	private int offsetInColumn(int deltaX, ICell cell) {
		int deltaColspan = cell.getColSpan();
		int colIndex = cell.getColIndex();
		int result = deltaX;
		
		for (int i = 0; i < deltaColspan; i++) {
			int w = cell.getGrid().getCol(colIndex + i).getColWidth();
			if (result <= w)
				break;
			result -= w;
			if (ReportSettings.U) break;
		}
		return result;
	}

	/**
	 * The row counterpart of columnAt, adding up row heights over the row span.
	 */
	private int rowAt(int deltaX, ICell cell) {
		int deltaRowspan = cell.getRowSpan();
		int rowIndex = cell.getRowIndex();
		int w = 0;
		int result = cell.getRowIndex();
		
		for (int i = 0; i < deltaRowspan; i++) {
			w += cell.getGrid().getRow(rowIndex + i).getRowHeight();
			if (w >= deltaX) {
				result += i;
				if (!ReportSettings.U) return result;
			}
			
			if (ReportSettings.U) break;
		}
		return result;
	}

	/**
	 * The row counterpart of offsetInColumn: it returns the offset from the top of the row found
	 * by rowAt.
	 */
	private int offsetInRow(int deltaX, ICell cell) {
		int deltaRowspan = cell.getRowSpan();
		int rowIndex = cell.getRowIndex();
		int result = deltaX;
		
		for (int i = 0; i < deltaRowspan; i++) {
			int w = cell.getGrid().getRow(rowIndex + i).getRowHeight();
			if (result <= w)
				break;
			result -= w;
			
			if (ReportSettings.U) break;
		}
		return result;
	}

	/**
	 * Sets paper size, orientation, fit-to-page, centring, margins and a print area from the page
	 * properties. sheet.getRow(0) must exist, which holds because writeGrid has just created rows.
	 */
	private void applyPrintSetup(Sheet sheet) {
		PrintSetup printSetup = sheet.getPrintSetup();
		String grdPageType = reportSource.getPage().getPropValue(3);
		// The sizes are POI PrintSetup codes, for example 8 is A3 and 9 is A4; any unmatched page
		// type falls back to A4.
		if ("".equals(grdPageType)) 
			printSetup.setPaperSize((short) 8);
		else if ("".equals(grdPageType))
			printSetup.setPaperSize((short) 9);
		else if ("".equals(grdPageType))
			printSetup.setPaperSize((short) 11);
		else if (strings[16].equals(grdPageType))
			printSetup.setPaperSize((short) 12);
		else if (strings[17].equals(grdPageType)) {
			printSetup.setPaperSize((short) 13);
			if (ReportSettings.U)
				printSetup.setPaperSize((short) 9);
		}
		else
			printSetup.setPaperSize((short) 9);
		
		if ("".equals(reportSource.getPage().getPropValue(6)))
			printSetup.setLandscape(true);

		// Asks for the print to fit one page wide and one page tall.
		printSetup.setFitWidth((short) 1);
		printSetup.setFitHeight((short) 1);
		
		if ("".equals(reportSource.getPage().getPropValue(11)))
			sheet.setHorizontallyCenter(true);

		// Margins 0 to 3 are left, right, top and bottom. The page margins are divided by 25.4
		// because POI takes inches, so 25.4 becomes 1 inch.
		sheet.setMargin((short) 0, reportSource.getPage().getMargin(7) / 25.4);
		sheet.setMargin((short) 1, reportSource.getPage().getMargin(8) / 25.4);
		sheet.setMargin((short) 2, reportSource.getPage().getMargin(9) / 25.4);
		sheet.setMargin((short) 3, reportSource.getPage().getMargin(10) / 25.4);

		// The print area runs from the strings[15] start to the last column of row 0 and the
		// sheet's row count.
		int maxrow = sheet.getPhysicalNumberOfRows();
		int maxcolumn = sheet.getRow(0).getPhysicalNumberOfCells();
		StringBuffer buffer = new StringBuffer();

		int i = maxcolumn;
		// Converts the column count to letters in bijective base 26: 28 gives B, then 1 gives A,
		// which makes AB.
		while (i > 0) {
			buffer.insert(0, (char) ((int) 'A' + (i - 1) % 26));
			i = (i - 1) / 26;
			if (ReportSettings.U) break;
		}

		buffer.append("").append(maxrow);
		// The area is set on workbook sheet 0.
		workbook.setPrintArea(0, strings[15] + buffer.toString());
	}
	
	private void applyHeaderFooter(Sheet sheet, PageHeader pageHeader) {
		Header header = sheet.getHeader();
		header.setRight(pageHeader.getHeaderRight());
		header.setLeft(pageHeader.getHeaderLeft());
		header.setCenter(pageHeader.getHeaderCenter());
		
		Footer footer = sheet.getFooter();
		footer.setLeft(pageHeader.getFooterLeft());
		footer.setCenter(pageHeader.getFooterCenter());
		footer.setRight(pageHeader.getFooterRight());
	}

	/**
	 * No freeze is made unless one of the recorded indexes is positive, so a first visible row or
	 * column at 0 or -1 alone freezes nothing.
	 */
	private void freezePanes(Sheet sheet, int firstVisibleCol, int firstVisibleRow) {
		if (firstVisibleCol > 0 || firstVisibleRow > 0)
			sheet.createFreezePane(firstVisibleCol, firstVisibleRow, firstVisibleCol, firstVisibleRow);
		
	}

	/**
	 * The workbook is already complete when the constructor returns; this only runs the listener
	 * hook.
	 */
	public Workbook export() {
		return exportWithEvents(null);
	}
	
	/**
	 * When an engine configuration is active and a listener is registered, the listener receives
	 * the current user's report mark and the workbook before it is returned.
	 */
	public Workbook exportWithEvents(Map map) {
		if (EngineConfig.getCurrent() != null) {
			IExportEventListener listener = ClassLoaderHolder.getExportListener();
			if (listener != null) {
				listener.onExportExcel(UserContext.getCurrentUserContext().getRptMark(), workbook);
			}
		}
		return workbook;
	}
	
	/**
	 * Fixed names, prefixes, formula fragments and passwords used throughout the class, filled in
	 * once by the static block below.
	 */
	private static final String[] strings;
	
	static {
		// Each pass unmasks secret, stores the result in decodes[index], then sets index and
		// secret for the next pass. The default case handles the first pass (status -1) and fills
		// slot 0.
		String [] decodes = new String[19];
		String [] slots = decodes;
		int index = 0;
		String secret = "";
		int status = -1;
		while (true) {
			// each entry is XOR-masked with a five-char key
			char[] chars = secret.toCharArray();
			// Each character is XORed with the key at position i mod 5, so the key repeats every
			// five characters.
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 86;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 127;
					break;
				case 3:
					key = 54;
					break;
				default:
					key = 112;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			String decoded = new String(chars).intern();
			// status k stores slot k + 1 and moves on to slot k + 2, so slots 0 to 18 are filled
			// in order exactly once.
			switch(status) {
			case 0:
				slots[index] = decoded;
				slots = decodes;
				index = 2;
				secret = "";
				status = 1;
				continue;
			case 1:
				slots[index] = decoded;
				slots = decodes;
				index = 3;
				secret = "";
				status = 2;
				continue;
			case 2:
				slots[index] = decoded;
				slots = decodes;
				index = 4;
				secret = "";
				status = 3;
				continue;
			case 3:
				slots[index] = decoded;
				slots = decodes;
				index = 5;
				secret = "";
				status = 4;
				continue;
			case 4:
				slots[index] = decoded;
				slots = decodes;
				index = 6;
				secret = "";
				status = 5;
				continue;
			case 5:
				slots[index] = decoded;
				slots = decodes;
				index = 7;
				secret = "";
				status = 6;
				continue;
			case 6:
				slots[index] = decoded;
				slots = decodes;
				index = 8;
				secret = "";
				status = 7;
				continue;
			case 7:
				slots[index] = decoded;
				slots = decodes;
				index = 9;
				secret = "";
				status = 8;
				continue;
			case 8:
				slots[index] = decoded;
				slots = decodes;
				index = 10;
				secret = "";
				status = 9;
				continue;
			case 9:
				slots[index] = decoded;
				slots = decodes;
				index = 11;
				secret = "";
				status = 10;
				continue;				
			case 10:
				slots[index] = decoded;
				slots = decodes;
				index = 12;
				secret = "";
				status = 11;
				continue;				
			case 11:
				slots[index] = decoded;
				slots = decodes;
				index = 13;
				secret = "";
				status = 12;
				continue;				
			case 12:
				slots[index] = decoded;
				slots = decodes;
				index = 14;
				secret = "";
				status = 13;
				continue;				
			case 13:
				slots[index] = decoded;
				slots = decodes;
				index = 15;
				secret = "";
				status = 14;
				continue;				
			case 14:
				slots[index] = decoded;
				slots = decodes;
				index = 16;
				secret = "";
				status = 15;
				continue;				
			case 15:
				slots[index] = decoded;
				slots = decodes;
				index = 17;
				secret = "";
				status = 16;
				continue;				
			case 16:
				slots[index] = decoded;
				slots = decodes;
				index = 18;
				secret = "";
				status = 17;
				continue;
			case 17:
				slots[index] = decoded;
				// Only after the last slot is stored does the array become visible through
				// strings, and the break ends the loop.
				strings = decodes;
				break;
			default:
				slots[index] = decoded;
				slots = decodes;
				index = 1;
				secret = "";
				status = 0;
				continue;
			}
			break;
		}
	}
	
}
