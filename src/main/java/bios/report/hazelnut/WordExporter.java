/*
 * Writes a GridReport to a Word document through Apache POI: each page grid at index 0 of the
 * report becomes one table, with page breaks between tables. export drives the page loop,
 * writeGrid builds one table and hands each cell's content to WordCellWriter, and the finished
 * document is written to the stream, which is then closed. main runs the whole pipeline from a
 * report file through ReportExporter processing to a Word file.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.ExportConfig;
import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IGrid;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;

import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;

public class WordExporter {
	private GridReport source;
	/**
	 * Built by the static block with the same per-position XOR scheme as GridRenderer but other
	 * masks; main uses the entries as output path, ReportExporter license key and input path.
	 */
	private static final String[] STRINGS;

	static {
		String[] encoded = {"", "", ""};
		STRINGS = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
					case 0:
						mask = 114;
						break;
					case 1:
						mask = 105;
						break;
					case 2:
						mask = 95;
						break;
					case 3:
						mask = 80;
						break;
					default:
						mask = 104;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			STRINGS[n] = new String(chars).intern();
		}
	}

	public WordExporter(GridReport source) {
		this.source = source;
	}

	
	/**
	 * Pages run from 1 to source.getCountAt(0). Each grid must be a ReportGrid2, since prepare is
	 * called through that cast before its cells are read. A page-break paragraph follows every
	 * page except the last. Any Throwable, including the IOException from writing, is rethrown
	 * unchecked through sneakyThrow.
	 */
	public void export(OutputStream out) {
		try {
			boolean f = ReportSettings.flag;
			XWPFDocument document = new XWPFDocument();
			//生成报表格式文档
			int page = 1;
			//循环生成页面
			int pageNum = source.getCountAt(0);
			while (page <= pageNum) {
				IGrid grid = source.getGridAt(0, page);
				try {
					((ReportGrid2)grid).prepare();
					writeGrid(document, grid);
					if (page < pageNum) {
						XWPFParagraph p1 = document.createParagraph();
						XWPFRun run = p1.createRun();				
						run.addBreak(BreakType.PAGE);
					}
				} catch (RuntimeException e) {
					throw e;
				}
				// When ReportSettings.flag is set, only the first page is exported.
				if (f) {
					break;
				}
				page++;
			}
			
			try {
				document.write(out);
				// The stream is closed here, so callers must not write to it afterwards.
				out.close();
			} catch (IOException e) {
				throw e;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Grid rows and columns are 1-based while POI table rows and cells are 0-based, hence the -1
	 * offsets.
	 */
	private void writeGrid(XWPFDocument document, IGrid grid) {
		boolean f = ReportSettings.flag;
		int colCount = grid.getColCount();
		int rowCount = grid.getRowCount();
		
		//计算word的行高
		int rowWordHeight = 25;
		boolean isadjustRowHeight = true;
		
		// Property 11 holds the export settings; when it is absent or empty, the adjusted row
		// height stays on.
		String exportConfigs = source.getGrid().getPropValue(11);
		if(exportConfigs!=null && exportConfigs.length()>0){
			ExportConfig config = new ExportConfig(exportConfigs);
			isadjustRowHeight = config.isDocRowHeight();
		}
		//表格
		XWPFTable table = document.createTable(rowCount, colCount);
		int rowNumber = 1;
		//渲染每行
		while (rowNumber <= rowCount) {
			
			//设置行高
			if(isadjustRowHeight){
				// Adjusted rows get 30, or 25 when ReportSettings.flag is set; unadjusted rows get
				// 25.
				table.getRow(rowNumber - 1).setHeight(25+5);
				
				if(f){
					table.getRow(rowNumber - 1).setHeight(25);
				}
				
			}else{
				table.getRow(rowNumber - 1).setHeight(rowWordHeight);
			}
			
			//渲染每行中的列
			int colNumber = 1;
			while (colNumber <= colCount) {

				// Every cell gets the same fixed width of 75 in its table cell properties.
				table.getRow(rowNumber - 1).getCell(colNumber - 1).getCTTc().addNewTcPr().addNewTcW().setW(BigInteger.valueOf(75));
				
				//是否是左上角单元格
				if (grid.isTopLeft(rowNumber, colNumber)) {
					//单元格
					ICell cell = grid.getCell(rowNumber, colNumber);
					//word 单元格
					XWPFTableCell xwpfcell=table.getRow(rowNumber - 1).getCell(colNumber - 1);						
					if(cell.getRowSpan()*cell.getColSpan()>1){//TODO 单元格合并
						
					}
					//填写到单元格中去
					WordCellWriter cw = new WordCellWriter(cell,xwpfcell);
					cw.writeCell();
										
				}
				if (f) {
					break;
				}
				colNumber++;
			}			
			if (f) {
				break;
			}
			rowNumber++;
		}
	}

	/**
	 * Reads a report from the input path, runs it through ReportExporter after setting its license
	 * key, then exports the processed report to the output path; export closes the
	 * FileOutputStream.
	 */
	public static void main(String[] args) throws FileNotFoundException {
		FileInputStream fin = new FileInputStream(STRINGS[2]);
		GridReport report =new GridReport(fin);	
		
		ReportModel reportModel = new ReportModel(report);

		ReportExporter processEngine = new ReportExporter(reportModel);
		ReportExporter.setLicenseKey(STRINGS[1]);
		processEngine.processReport();				//流水化处理报表
		
		GridReport exportReport = reportModel.getReport();

		
		//输出流
		FileOutputStream out = new FileOutputStream(STRINGS[0]);
		WordExporter we = new WordExporter(exportReport);

		we.export(out);
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original exception object propagates
		// unchanged; the RuntimeException return type lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}

}
