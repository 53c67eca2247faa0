package bios.report.core.model;

import bios.report.core.model.bizmodel.BizModelRef;
import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IColumn;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IPage;
import bios.report.core.model.core.IRow;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.fillin.FillinSet;
import bios.report.core.model.form.ParamForm;
import bios.report.hazelnut.ReportParser;
import bios.report.hazelnut.ModelFactory;
import bios.report.hazelnut.Expression;
import bios.report.hazelnut.SheetCollection;
import bios.report.hazelnut.ReportBundle;
import bios.report.hazelnut.ReportWriter;
import bios.report.hazelnut.LogUtil;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * 帳票を表すクラスです。
 */
public class Report implements IReport {

	private static final long serialVersionUID = 1013L;

	/** version written into the XML */
	public static final String VERSION;

	/** encoding written at the head of the XML */
	public static final String brtEncoding;

	public static final String REPORT_ERROR;

	public static final String REPORT_INFO;

	/** report type */
	protected int reportType;

	/** name */
	protected String name;

	/** description */
	protected String description;

	/** dataSets */
	protected IDockets dataSets;

	/** parameters */
	protected IDockets parameters;

	/** variables */
	protected IDockets variables;

	/** subReports */
	protected IDockets subReports;

	/** sheets */
	protected Sheet[] sheets;

	/** paramForm */
	protected transient ParamForm paramForm;

	/** bizModelRef */
	protected transient BizModelRef bizModelRef;

	/** rptChecker */
	protected transient ReportChecker rptChecker;

	protected HashMap data;

	/**
	 * Construct Report from report-file.
	 * @param reportPath full path of report-file
	 * @param modelFactory factory passed to the parser
	 */
	protected Report(String reportPath, ModelFactory modelFactory) {
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(new FileInputStream(reportPath));
			loadFrom(modelFactory, bis);
		} catch (Exception e) {
			LogUtil.logError(lookupStrings[1] + reportPath
					+ lookupStrings[0], e);
			throw new RuntimeException(e);
		} finally {
			try {
				if (bis != null)
					bis.close();
			} catch (Exception e2) {
				;
			}
		}
	}

	/**
	 * Construct Report from InputStream
	 * @param is input-stream.
	 * @param modelFactory factory passed to the parser
	 */
	protected Report(InputStream is, ModelFactory modelFactory) {
		try {
			loadFrom(modelFactory, is);
		} catch (Exception e) {
			LogUtil.logError(lookupStrings[7], e);
			throw new RuntimeException(e);
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception e2) {
				;
			}
		}
	}

	/**
	 * Construct Report from URL
	 * @param url url of report-file.
	 * @param modelFactory factory passed to the parser
	 */
	protected Report(URL url, ModelFactory modelFactory) {
		BufferedInputStream bis = null;
		try {
			bis = new BufferedInputStream(url.openStream());
			loadFrom(modelFactory, bis);
		} catch (Exception e) {
			LogUtil.logError(lookupStrings[8] + url + lookupStrings[0],
					e);
			throw new RuntimeException(e);
		} finally {
			try {
				if (bis != null)
					bis.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Construct empty report.
	 */
	protected Report() {
	}

	private void loadFrom(ModelFactory modelFactory, InputStream is)
			throws Exception {
		ReportParser parser = new ReportParser(is, modelFactory);
		ReportBundle bundle = parser.readBundle();

		try {
			reportType = bundle.getReportType();
			name = bundle.getName();
			dataSets = bundle.getDataSets();
			parameters = bundle.getParameters();
			variables = bundle.getVariables();
			paramForm = bundle.getParamForm();
			if (paramForm != null) {
				paramForm.setRpt(this);
			}
		} catch (Exception e) {
			throw e;
		}
		bizModelRef = bundle.getBizModelRef();
		rptChecker = bundle.getRptChecker();
		SheetCollection sc = parser.readSheets();
		this.sheets = sc.getSheets();
	}

	/**
	 * Returns report type.
	 * @return int mode
	 */
	@Override
	public int getReportType() {
		return reportType;
	}

	/**
	 * set Type of Report
	 * @param reportType
	 */
	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	/**
	 * Returns report name.
	 * @return String name
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * set name of report.
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns data-sets of this report.
	 * @return data-sets
	 */
	@Override
	public IDockets getDataSets() {
		return dataSets;
	}

	/**
	 * Returns parameters used in this report.
	 * @return parameters
	 */
	@Override
	public IDockets getParameters() {
		return parameters;
	}

	/**
	 * Returns variables
	 * @return variables
	 */
	@Override
	public IDockets getVariables() {
		return variables;
	}

	/**
	 * Returns subReports
	 * @return subReports
	 */
	@Override
	public IDockets getSubReports() {
		return subReports;
	}

	/**
	 * Returns paramForm
	 * @return paramForm
	 */
	public ParamForm getParamForm() {
		return paramForm;
	}

	/**
	 * Returns sheets container
	 * @return sheets
	 */
	@Override
	public Sheet[] getSheets() {
		return sheets;
	}

	/**
	 * Returns Sheet by giving id
	 * @param id : ID of sheet
	 * @return sheet
	 */
	public Sheet getSheet(String id) {
		try {
			for (int i = 0, len = this.sheets.length; i < len; i++) {
				String id2 = sheets[i].getId();
				if (id2.equals(id)) {
					return sheets[i];
				}
				if (earlyExit) {
					break;
				}
			}
		} catch (RuntimeException re) {
			throw re;
		}
		return null;
	}

	/**
	 * Returns Sheet by giving index
	 * @param sheetIndex : index of sheet
	 * @return sheet
	 */
	public Sheet getSheet(int sheetIndex) {
		try {
			if (sheetIndex > this.sheets.length - 1 || sheetIndex < 0) {
				return null;
			}
			return this.sheets[sheetIndex];
		} catch (RuntimeException re) {
			throw re;
		}
	}

	/**
	 * Returns the grid object of the sheet which is specified in
	 * <em>sheetIndex</em>-th.
	 * @param sheetIndex
	 * @return grid
	 */
	public IGrid getGrid(int sheetIndex) {
		Sheet sheet = getSheet(sheetIndex);
		try {
			if (sheet != null) {
				return sheet.getGrid();
			} else {
				return null;
			}
		} catch (RuntimeException re) {
			throw re;
		}

	}

	/**
	 * Returns whole page object on sheet which is specified in
	 * <em>sheetIndex</em>-th.
	 * @param sheetIndex
	 * @return page
	 */
	public IPage getPage(int sheetIndex) {
		Sheet sheet = getSheet(sheetIndex);
		try {
			if (sheet != null) {
				return sheet.getPage();
			} else {
				return null;
			}
		} catch (RuntimeException re) {
			throw re;
		}

	}

	/**
	 * Returns a cell object specified by <code>(sheetIndex, row, col)</code>.
	 * @param sheetIndex
	 * @param row
	 * @param col
	 * @return cell
	 */
	public ICell getCell(int sheetIndex, int row, int col) {
		IGrid grid = getGrid(sheetIndex);

		try {
			if (grid != null) {
				return grid.getCell(row, col);
			} else {
				return null;
			}
		} catch (RuntimeException re) {
			throw re;
		}
	}

	/**
	 * Returns a row object on a sheet which specified in <em>sheetIndex</em>-th
	 * @param sheetIndex
	 * @param rowNo
	 * @return IRow
	 */
	public IRow getRow(int sheetIndex, int rowNo) {
		IGrid grid = getGrid(sheetIndex);

		try {
			if (grid != null) {
				return grid.getRow(rowNo);
			} else {
				return null;
			}
		} catch (RuntimeException re) {
			throw re;
		}
	}

	/**
	 * Returns a column object in a sheet which is specified in
	 * <em>sheetIndex</em>-th
	 * @param sheetIndex
	 * @param colNo
	 * @return IColumn
	 */
	public IColumn getColumn(int sheetIndex, int colNo) {
		IGrid grid = getGrid(sheetIndex);

		try {
			if (grid != null) {
				return grid.getCol(colNo);
			} else {
				return null;
			}
		} catch (RuntimeException re) {
			throw re;
		}
	}

	/**
	 * A convenient API for getting grid object of first sheet.
	 * @return IGrid
	 */
	public IGrid getGrid() {
		return getGrid(0);
	}

	/**
	 * A convenient API for getting whole page object of first sheet.
	 * @return IPage
	 */
	public IPage getPage() {
		return getPage(0);
	}

	/**
	 * A convenient API for getting a cell object on first sheet.
	 * @param row
	 * @param col
	 * @return ICell
	 */
	public ICell getCell(int row, int col) {
		return getCell(0, row, col);
	}

	/**
	 * getRow
	 * @param rowNo
	 * @return IRow
	 */
	public IRow getRow(int rowNo) {
		return getRow(0, rowNo);
	}

	/**
	 * getColumn
	 * @param col
	 * @return IColumn
	 */
	public IColumn getColumn(int col) {
		return getColumn(0, col);
	}

	/**
	 * getBizModelRef
	 * @return BizModelRef
	 */
	public BizModelRef getBizModelRef() {
		return bizModelRef;
	}

	/**
	 * set Business model
	 * @param bizModelRef
	 */
	public void setBizModelRef(BizModelRef bizModelRef) {
		this.bizModelRef = bizModelRef;
	}

	/**
	 * @return Returns the rptChecker.
	 */
	public ReportChecker getRptChecker() {
		return rptChecker;
	}

	/**
	 * @param rptChecker The rptChecker to set.
	 */
	public void setRptChecker(ReportChecker rptChecker) {
		this.rptChecker = rptChecker;
	}

	public FillinSet getFillinSet(int sheetIndex) {
		Sheet sheet = this.getSheet(sheetIndex);
		try {
			if (sheet != null) {
				return sheet.getFillinSet();
			} else {
				return null;
			}
		} catch (RuntimeException re) {
			throw re;
		}
	}

	public FillinSet getFillinSet() {
		return this.getFillinSet(0);
	}

	public void setFillinSet(FillinSet fillinSet) {
		Sheet sheet = this.getSheet(0);
		try {
			if (sheet != null) {
				sheet.setFillinSet(fillinSet);
			}
		} catch (RuntimeException re) {
			throw re;
		}
	}

	/**
	 * Stores data under the given key.
	 * @param key
	 * @param val
	 */
	public void setData(String key, Object val) {
		try {
			if (this.data == null) {
				this.data = new HashMap();
			}
		} catch (RuntimeException re) {
			throw re;
		}
		this.data.put(key, val);

	}

	/**
	 * Returns the data stored under the given key.
	 * @param key
	 * @return stored object, or null
	 */
	public Object getData(String key) {
		try {
			if (this.data == null) {
				return null;
			}
		} catch (RuntimeException re) {
			throw re;
		}
		return this.data.get(key);
	}

    public static boolean earlyExit = false;
    
	@Override
	public String toXML() {

		ReportWriter writer = new ReportWriter(this);
		ReportBundle bundle = writer.getReportBundle();
		SheetCollection sCollection = writer.getSheetCollection();

		StringBuffer sb = new StringBuffer(lookupStrings[4]);
		sb.append(brtEncoding);
		sb.append(lookupStrings[3]);
		sb.append(lookupStrings[6]).append(VERSION);
		sb.append(lookupStrings[2]);

		sb.append(bundle.toXML());
		sb.append(sCollection.toXML());

		sb.append(lookupStrings[5]);
		String xml = sb.toString();
		if (earlyExit) {
			Expression.enabled = !Expression.enabled;
		}
		return xml;
	}

	private static final String[] lookupStrings;

	static {
		VERSION = decode("");
		brtEncoding = decode("");
		REPORT_ERROR = decode("");
		REPORT_INFO = decode("");

		lookupStrings = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("")
		};
	}

	private static String decode(String text) {
		char[] ch = text.toCharArray();
		for (int j = 0; ch.length > j; j++) {
			switch (j % 5) {
				case 0: ch[j] = (char) (ch[j] ^ 'e'); break;
				case 1: ch[j] = (char) (ch[j] ^ 'H'); break;
				case 2: ch[j] = (char) (ch[j] ^ '('); break;
				case 3: ch[j] = (char) (ch[j] ^ 'V'); break;
				default: ch[j] = (char) (ch[j] ^ '"'); break;
			}
		}
		return new String(ch).intern();
	}

}
