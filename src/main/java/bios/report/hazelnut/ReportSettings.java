package bios.report.hazelnut;

import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IGrid;

import javax.servlet.http.HttpServletRequest;

/**
 * The HTML page of a report grid: its caption, each row's cells as CellHtmlWriter writes them (fill-in
 * cells as their controls), its footer. The page settings the tags give (size, skin, toolbar, fill-in
 * options) are kept with it.
 */
public class ReportSettings {

	/** flags of the writers; their neutral value is false */
	public static boolean flag;
	public static boolean flowFlag;
	public static boolean singleIteration;
	public static boolean shortCircuit;
	public static boolean LEGACY_FLOW;
	public static boolean fallThrough;
	public static boolean alternateFlow;
	public static boolean SINGLE_PASS;
	public static boolean autoHeight;
	public static boolean debugRecursion;
	public static boolean U;
	public static boolean breakLoops;

	protected final HttpServletRequest request;
	protected final IGrid grid;
	/** the key of the report's images and attachments */
	protected final String path;
	protected final boolean fillin;
	protected String rpt;
	protected boolean brf;
	protected String brd;
	protected String[] args;

	protected String caption = "";
	protected String footer = "";
	protected int pageCount = 1;
	protected int page = 1;
	protected boolean[] parts;
	protected String style;
	protected boolean[] buttons;
	protected String toolbarMode;
	protected GridReport toolbarReport;
	protected String height;
	protected String width;
	protected boolean fitWidth;
	protected boolean grabHeight;
	protected String skin;
	protected int margin;
	protected String printConfig;
	protected boolean savePrintConfig;
	protected String excelVersion;
	protected String[] fillinOptions;
	protected boolean[] fillinFlags;
	protected String[] options;
	protected boolean[] optionFlags;

	public ReportSettings(HttpServletRequest request, IGrid grid, String path, boolean isDeveloper) {
		this.request = request;
		this.grid = grid;
		this.path = path;
		this.fillin = isDeveloper;
	}

	public ReportSettings(HttpServletRequest request, String rpt, boolean brf, String brd, String[] args, IGrid grid, String path,
			boolean isFillin) {
		this(request, grid, path, isFillin);
		this.rpt = rpt;
		this.brf = brf;
		this.brd = brd;
		this.args = args;
	}

	/** The page navigation: count pages, this one page, the parts shown and their style. */
	public void addSection(int count, int page, boolean[] parts, String style) {
		this.pageCount = count;
		this.page = page;
		this.parts = parts;
		this.style = style;
	}

	public void setOptions(String first, String second, boolean a, boolean b, boolean c) {
		options = new String[] { first, second };
		optionFlags = new boolean[] { a, b, c };
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public void setToolbar(int total, int page, boolean[] buttons, String mode) {
		this.pageCount = total;
		this.page = page;
		this.buttons = buttons;
		this.toolbarMode = mode;
	}

	/** A toolbar for a report paged without a total count. */
	public void setToolbar(GridReport report, int page, boolean[] buttons, String mode) {
		this.toolbarReport = report;
		this.page = page;
		this.buttons = buttons;
		this.toolbarMode = mode;
	}

	public void setFillin(String forwardUrl, String errorForward, boolean offline, boolean validate, boolean other) {
		fillinOptions = new String[] { forwardUrl, errorForward };
		fillinFlags = new boolean[] { offline, validate, other };
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setFitWidth(boolean fitWidth) {
		this.fitWidth = fitWidth;
	}

	public void setGrabHeight(boolean grabHeight) {
		this.grabHeight = grabHeight;
	}

	public void setSkin(String skin) {
		this.skin = skin;
	}

	public void setMargin(int margin) {
		this.margin = margin;
	}

	public void setPrintConfig(String printConfig, boolean save) {
		this.printConfig = printConfig;
		this.savePrintConfig = save;
	}

	public void setExcelVersion(String excelVersion) {
		this.excelVersion = excelVersion;
	}

	/**
	 * The page: caption, the grid's rows (each top-left cell written by CellHtmlWriter, a fill-in cell with
	 * a control as that control), footer. whole: a page of its own rather than a part of another page.
	 */
	public String render(boolean whole) {
		if (grid instanceof ReportGrid2)
			((ReportGrid2) grid).prepareLayout();
		String prefix = request == null ? "" : request.getContextPath();
		boolean[] controlFlags = buttons != null ? buttons : new boolean[6];
		StringBuffer buffer = new StringBuffer();
		buffer.append(caption == null ? "" : caption);
		for (int r = 1; r <= grid.getRowCount(); r++) {
			for (int c = 1; c <= grid.getColCount(); c++) {
				if (!grid.isTopLeft(r, c))
					continue;
				ICell cell = grid.getCell(r, c);
				boolean asControl = fillin && cell instanceof ControlContext && ((ControlContext) cell).hasControl();
				buffer.append(CellHtmlWriter.renderCell(prefix, "", controlFlags, cell, path, asControl, null));
			}
			buffer.append('\n');
		}
		buffer.append(footer == null ? "" : footer);
		return buffer.toString();
	}

	public String toHtml(boolean whole) {
		return render(whole);
	}
}
