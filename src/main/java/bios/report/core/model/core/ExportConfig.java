package bios.report.core.model.core;

import bios.report.core.model.utils.XMLHelper;
import bios.report.hazelnut.ChartValueParser;
import bios.report.hazelnut.LogUtil;

import java.io.Serializable;

/**
 * Holds export settings for spreadsheet and PDF output: several passwords, an export flag, PDF
 * permission bits and a row-height flag. The no-argument constructor sets empty passwords, zero
 * permissions and docRowHeight true. The String constructor starts from those defaults and then
 * lets ChartValueParser overwrite them from XML, logging a warning if that fails. toXML writes
 * three groups and leaves out empty passwords and default flags.
 */
public class ExportConfig implements Serializable {
	private static final long serialVersionUID = 1003L;

	private String excelPsd;
	private String sheetPsd;
	private boolean excelExp;

	private String pdfMainPsd;
	private String pdfPsd;
	private int pdfPermissions;
	
	/**
	 * These bits are combined into pdfPermissions with OR; for example, ALLOW_COPY | ALLOW_PRINT =
	 * 3.
	 */
	public final static int ALLOW_COPY = 1;
	public final static int ALLOW_PRINT = 1 << 1;

	private boolean docRowHeight;

	public ExportConfig() {
		this.excelPsd = "";
		this.sheetPsd = "";
		this.excelExp = false;
		this.pdfMainPsd = "";
		this.pdfPsd = "";
		this.pdfPermissions = 0;
		this.docRowHeight = true;
	}

	public ExportConfig(String exportConfig) {
		this();
		// Null or empty input keeps the defaults. A failure is only logged, so any fields read
		// before the exception keep their new values.
		if (exportConfig != null && exportConfig.length() > 0) {
			try {
				ChartValueParser.readExportConfig(this, ChartValueParser.parseXml(exportConfig));
			} catch (Exception ex) {
				LogUtil.logWarning(strTable[0],
						true);
			}
		}
	}

	// 按固定密钥异或还原字符串
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 104;
				break;
			case 1:
				key = 43;
				break;
			case 2:
				key = 75;
				break;
			case 3:
				key = 110;
				break;
			default:
				key = 101;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public String getExcelPsd() {
		return excelPsd;
	}

	public void setExcelPsd(String excelPsd) {
		this.excelPsd = excelPsd;
	}

	public String getSheetPsd() {
		return sheetPsd;
	}

	public void setSheetPsd(String sheetPsd) {
		this.sheetPsd = sheetPsd;
	}

	public boolean isExcelExp() {
		return excelExp;
	}

	public void setExcelExp(boolean excelExp) {
		this.excelExp = excelExp;
	}

	public String getPdfMainPsd() {
		return pdfMainPsd;
	}

	public void setPdfMainPsd(String pdfMainPsd) {
		this.pdfMainPsd = pdfMainPsd;
	}

	public String getPdfPsd() {
		return pdfPsd;
	}

	public void setPdfPsd(String pdfPsd) {
		this.pdfPsd = pdfPsd;
	}

	public int getPdfPermissions() {
		return pdfPermissions;
	}

	public void setPdfPermissions(int pdfPermissions) {
		this.pdfPermissions = pdfPermissions;
	}

	public boolean isDocRowHeight() {
		return docRowHeight;
	}

	public void setDocRowHeight(boolean docRowHeight) {
		this.docRowHeight = docRowHeight;
	}

	/**
	 * Writes three groups, each closed with strTable[11]. A password that is null or empty is
	 * skipped and not written as an empty value.
	 */
	public String toXML() {
		StringBuffer sb = new StringBuffer();
		sb.append(strTable[12]);
		sb.append(strTable[2]);
		if (excelPsd != null && excelPsd.length() > 0) {
			sb.append(strTable[7])
					.append(
							XMLHelper.transXmlChar(excelPsd)).append(
							"");
		}
		if (sheetPsd != null && sheetPsd.length() > 0) {
			sb.append(strTable[9])
					.append(
							XMLHelper.transXmlChar(sheetPsd)).append(
							"");
		}
		if (excelExp) {
			sb.append(strTable[3]).append("").append("");
		}
		sb.append(strTable[11]);
		sb.append(strTable[5]);
		if (pdfMainPsd != null && pdfMainPsd.length() > 0) {
			sb.append(strTable[4])
					.append(
							XMLHelper.transXmlChar(pdfMainPsd)).append(
							"");
		}
		// Permissions are written only together with pdfPsd, so with no PDF password the
		// pdfPermissions value does not appear in the output.
		if (pdfPsd != null && pdfPsd.length() > 0) {
			sb.append(strTable[7])
					.append(
							XMLHelper.transXmlChar(pdfPsd)).append(
							"");
			sb.append(strTable[8])
					.append(pdfPermissions).append(
							"");
		}
		sb.append(strTable[11]);
		sb.append(strTable[6]);
		// Written only when false, because true is the default set by the constructor.
		if (!docRowHeight) {
			sb.append(strTable[10]).append("").append("");
		}
		sb.append(strTable[11]);
		sb.append(strTable[1]);
		return sb.toString();
	}

	/**
	 * toXML reads these entries by fixed index, so their order must be kept.
	 */
	private static final String[] strTable = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("") };
}
