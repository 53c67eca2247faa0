/*
 * A JSP tag that, when the tag closes, either registers a report URL with an enclosing
 * ReportSetTag or loads a GridReport, picks the grid page to show and prints the viewer's HTML.
 * Attributes arrive through the setters before doStartTag, which only sets the request encoding.
 * doEndTag calls render, which reads these fields and the shared strings table, and any exception
 * it throws is logged and written to the page by writeError. buildUrl turns the same fields into
 * query parameters for the servlet, adding only those that differ from the EngineConfig defaults.
 */
package bios.report.web.taglib;

import bios.report.core.model.core.IGrid;
import bios.report.engine.output.EngineConfig;
import bios.report.engine.output.ReportEmitter;
import bios.report.engine.output.ReportLoader;
import bios.report.hazelnut.GridReport;
import bios.report.hazelnut.LogUtil;
import bios.report.hazelnut.ReportExporter;
import bios.report.hazelnut.ReportViewFactory;
import bios.report.hazelnut.ReportSettings;
import bios.report.hazelnut.Expression;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ReportTag extends TagSupport {
	private String rpt;
	/**
	 * When true, render loads the report by name and cache flag only, ignoring params, vars and
	 * brd.
	 */
	private boolean brf = false;
	private String brd;
	private String params;
	private String vars;
	/**
	 * Preloaded report object, used only when it is a GridReport and the exporter handler is
	 * empty.
	 */
	private Object rptobj;

	private String 	rptwidth = EngineConfig.defaultWidth; 
	private String 	rptheight = EngineConfig.defaultHeight; 
	private boolean fitwidth = EngineConfig.defaultFitWidth;
	private boolean grabheight = EngineConfig.defaultGrabHeight;
	/**
	 * Initialised from the static table, which is filled when the class loads and so before any
	 * instance exists.
	 */
	private String 	emitter = ReportTag.strings[0];	
	private boolean rfscache = EngineConfig.defaultRfsCache;
	private String 	toolbardisplay = EngineConfig.defaultToolbarDisplay;
	private String  rptskin = "";
	private int 	rptmargin = 10;
	
	private boolean csvbtn = false;
	private boolean xlsbtn = EngineConfig.defaultXlsButton;
	private boolean xlsbtn1 = EngineConfig.defaultXls1Button;
	private boolean pdfbtn = EngineConfig.defaultPdfButton;
	private boolean docbtn = EngineConfig.defaultDocButton;
	private boolean printbtn = EngineConfig.defaultPrintButton;
	/**
	 * Rows per page; only values above zero take effect, so the default -1 leaves paging to the
	 * report's own page count.
	 */
	private int pagecap = -1;
	
    /**
     * Key under which this report's URL is registered when the tag sits inside a report set.
     */
    private String name = "";
    
    private boolean fillin = true;
    private String forwardurl=EngineConfig.defaultForwardUrl;
    private String errorforward=EngineConfig.defaultErrorForward;
    private boolean offlinebtn=EngineConfig.defaultOfflineButton;
    private boolean validatebtn=EngineConfig.defaultValidateButton;
    
    private String printconfig;
    private boolean saveprintconfig=false;
    private String excelVersion;


	public ReportTag() {
		super();
		if (ReportSetTag.loopLimit != 0) {		
			Expression.enabled = !Expression.enabled;
		}
	}
	
	@Override
	public int doStartTag() throws JspException {
		// Setting the encoding before any parameter is read lets later getParameter calls decode
		// with EngineConfig.encoding; if setting it fails, the container's default applies.
		HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
		try {
		  req.setCharacterEncoding(EngineConfig.encoding);
		}catch( Exception ex ){
			//skip
		}
		return SKIP_BODY;
	}
	
	public int doEndTag() throws JspException{
		try{
			// Any failure while loading or rendering, including a malformed page-number parameter,
			// ends up here and is shown as an error message on the page.
			render();
		}
		catch(Exception sx){
			try{
				this.writeError((HttpServletRequest)this.pageContext.getRequest(), null, sx);
			}catch(IOException ix){
				//skip;
			}
		}
		// The rest of the page is still evaluated even after an error.
		return EVAL_PAGE;
	}
	
	private void writeError(HttpServletRequest req, String msg, Throwable t) throws IOException{
		try{
			// With a throwable the message is logged and formatted with the error flag true,
			// defaulting to a prefix from the table plus the exception's message; without one the
			// given text is written with the flag false.
			if (t!=null){
				if (msg==null) msg = strings[19]+t.getMessage();
				LogUtil.logError(msg, t);
				pageContext.getOut().write(ReportEmitter.formatMessage(msg, req, true));
				
			}else{
				pageContext.getOut().write(ReportEmitter.formatMessage(msg, req, false));
			}
		}catch(IOException ix){
			throw ix;
		}
	}
		
	private void render() throws JspException, IOException{
		HttpServletRequest req = (HttpServletRequest)pageContext.getRequest();
		ReportSetTag set = (ReportSetTag)findAncestorWithClass(this, ReportSetTag.class);
		GridReport rpt = null;
		// inside a report set only the entry's url is registered
		if (set!=null) {
			set.addEntry(this.name, this.buildUrl(req));
			return;
		}

		int pageno = 1;
		String sno = req.getParameter(strings[25]);
		// Defaults to page 1; a non-numeric value throws NumberFormatException, which doEndTag
		// reports.
		if (sno!=null) pageno = Integer.parseInt(sno);
		if (params!=null){
			// A parameter string with no '=' holds no name=value pair and is treated as absent, so
			// it is not passed to the loader.
			if (params.indexOf('=')<0){
				params = null;
			}
		}
		if (vars!=null && vars.indexOf('=')<0){
			vars=null;
		}
		
		String[] args = new String[]{params, vars};
		
		// A preloaded report is used only when the exporter handler is empty; otherwise the report
		// is loaded fresh, with params, vars and brd only when brf is false.
		if (rptobj instanceof GridReport && ReportExporter.getHandler().equals("")) rpt = (GridReport)rptobj;
		else if (!brf) rpt = ReportLoader.load(this.rpt, args, this.brd, this.rfscache, req);
		else rpt = ReportLoader.load(this.rpt, this.rfscache, req);
		
		//check error
		String errorMsg = (String)rpt.getData(strings[20]);
		// The two error entries are checked in order, and the first one present is written instead
		// of the report.
		if (errorMsg!=null){
			this.writeError(req, errorMsg, null);
			return;
		}else{
			errorMsg = (String)rpt.getData(strings[26]);
			if (errorMsg!=null){
				this.writeError(req, errorMsg, null);
				return;
			}
		}
		
		boolean noTotalPaging = false;
		// Report type 3 carrying both data entries is rendered as a single page with no total page
		// count.
		if(rpt.getReportType() == 3 && rpt.getData(strings[23])!=null && rpt.getData(strings[24])!=null){
			noTotalPaging = true;
		}
		
		boolean isFillin = false;
		// Type 1 reports are shown as fill-in forms only when the fillin attribute is also left
		// true.
		if (rpt.getReportType() == 1 && this.fillin)
			isFillin = true;

		IGrid grid = null;
		int totalPage = 0;
		if (isFillin) grid = rpt.getGrid();
		else if (noTotalPaging) {
			// The page size is the first grid's row count, so page 1 holds every row.
			grid = rpt.getGridAt(0, rpt.getGrid(0).getRowCount(), 1);
		}
		else {
			// With pagecap 20 and page 3, rows are split into 20-row pages and the total comes
			// from getSpanCount; otherwise the report's own pagination is used.
			if (pagecap>0) {
				grid = rpt.getGridAt(0, pagecap, pageno);
				totalPage = rpt.getSpanCount(0, pagecap);
			}
			else {
				grid = rpt.getGridAt(0, pageno);
				totalPage = rpt.getCountAt(0);
			}
			// The clamp comes after the grid is fetched, so it affects only the page number handed
			// to the toolbar; for example pageno 7 with 5 pages gives 5. In the fill-in and
			// single-page cases totalPage stays 0 and pageno is left as read.
			pageno = pageno<=totalPage ? pageno : totalPage;
		}
		
		ReportSettings viewer = ReportViewFactory.create(
			req, 
            this.rpt, 
            this.brf, 
            this.brd, 
            args, 
            grid, 
            (String)rpt.getData(strings[27]), 
            isFillin
		);		
		if (strings[21].equals(this.toolbardisplay) || strings[22].equals(this.toolbardisplay)){
			// The order xls, xls1, pdf, doc, csv, print is the order setToolbar receives, so it
			// must stay fixed.
			boolean[] btns = new boolean[]{xlsbtn, xlsbtn1, pdfbtn, docbtn, csvbtn, printbtn};
			if (!noTotalPaging){
				viewer.setToolbar(totalPage, pageno, btns, this.toolbardisplay);
			}else{
				// Without a total page count the toolbar gets the report itself rather than a
				// number of pages.
				viewer.setToolbar(rpt, pageno, btns, this.toolbardisplay);
			}
		}
		if (isFillin) {
			viewer.setFillin(this.forwardurl, this.errorforward, offlinebtn, validatebtn,false);
		}
		viewer.setHeight(this.rptheight);
		viewer.setWidth(this.rptwidth);
		viewer.setFitWidth(this.fitwidth);
		viewer.setGrabHeight(this.grabheight);
		viewer.setSkin(this.rptskin);
		viewer.setMargin(this.rptmargin);
		viewer.setPrintConfig(this.printconfig,this.saveprintconfig);//set print config name
		viewer.setExcelVersion(this.excelVersion);
		try{
			// Write failures are ignored here, so nothing reaches doEndTag's error path.
			pageContext.getOut().print(viewer.toHtml(false));
		}catch(IOException ix){
			//skip
		}
	}
	
	private String buildUrl(HttpServletRequest request){
		// The URL starts from the context path and servlet path, with the server prefix in front
		// only when one is configured.
		String url = request.getContextPath()+EngineConfig.servletPath;
		if (EngineConfig.serverPrefix != null && EngineConfig.serverPrefix.length()>0){
			url = EngineConfig.serverPrefix + url;
		}
		
		StringBuffer urlBuf = new StringBuffer(url).append(strings[4]);		
		urlBuf.append(strings[6]).append(EngineConfig.encode(rpt));
		
		// The emitter is compared case-insensitively with the default that the field starts with,
		// and is appended only when it differs.
		if (!strings[0].equalsIgnoreCase(this.emitter)){
			urlBuf.append(strings[18]).append(this.emitter);
		}
		
		if (params !=null && !"".equals(params)){
			urlBuf.append(strings[10]).append(EngineConfig.encode(params));
		}
		
		if (vars !=null && !"".equals(this.vars)){
			urlBuf.append(strings[11]).append(EngineConfig.encode(vars));
		}
		
		if (brf) urlBuf.append(strings[5]).append(brf);
		
		// Every option from here on is appended only when it differs from its EngineConfig
		// default, so a tag left at defaults yields a URL holding just the report and any params
		// or vars.
		if (this.rfscache != EngineConfig.defaultRfsCache){
			urlBuf.append(strings[17]).append(this.rfscache);
		}		
		
		if (!EngineConfig.defaultWidth.equals(this.rptwidth)){
			urlBuf.append(strings[14]).append(EngineConfig.encode(this.rptwidth));
		}
		
		if (!EngineConfig.defaultHeight.equals(this.rptheight)){
			urlBuf.append(strings[9]).append(EngineConfig.encode(this.rptheight));
		}
		
		if (this.fitwidth != EngineConfig.defaultFitWidth){
			urlBuf.append(strings[15]).append(this.fitwidth);
		}
		
		if (this.grabheight != EngineConfig.defaultGrabHeight){
			urlBuf.append(strings[2]).append(this.grabheight);
		}
		
		if (!EngineConfig.defaultToolbarDisplay.equals(this.toolbardisplay)){
			urlBuf.append(strings[8]).append(this.toolbardisplay);
		}
		
		if (this.xlsbtn != EngineConfig.defaultXlsButton){
			urlBuf.append(strings[7]).append(this.xlsbtn);
		}
		
		if (this.xlsbtn1 != EngineConfig.defaultXls1Button){
			urlBuf.append(strings[13]).append(this.xlsbtn1);
		}
		
		if (this.pdfbtn != EngineConfig.defaultPdfButton){
			urlBuf.append(strings[1]).append(this.pdfbtn);
		}
		
		if (this.docbtn != EngineConfig.defaultDocButton){
			urlBuf.append(strings[3]).append(this.docbtn);
		}
		
		if (this.printbtn != EngineConfig.defaultPrintButton){
			urlBuf.append(strings[16]).append(this.printbtn);
		}
		
		// Only a positive page cap is passed on, matching how render treats it.
		if (this.pagecap > 0){
			urlBuf.append(strings[12]).append(this.pagecap);
		}
		
		return urlBuf.toString();
	}

	
	public String getRpt() {
		return rpt;
	}

	
	public void setRpt(String rpt) {
		this.rpt = rpt;
	}

	
	public String getParams() {
		return params;
	}

	
	public void setParams(String params) {
		// A value with no '=' is discarded by render at display time.
		this.params = params;
	}
	
	public String getVars() {
		return vars;
	}
	public void setVars(String vars) {
		this.vars = vars;
	}
	
	public String getRptwidth() {
		return rptwidth;
	}

	
	public void setRptwidth(String rptwidth) {
		this.rptwidth = rptwidth;
	}

	
	public String getRptheight() {
		return rptheight;
	}

	
	public void setRptheight(String rptheight) {
		this.rptheight = rptheight;
	}

	
	public boolean isFitwidth() {
		return fitwidth;
	}

	
	public void setFitwidth(boolean fitwidth) {
		this.fitwidth = fitwidth;
	}

	
	public boolean isGrabheight() {
		return grabheight;
	}

	
	public void setGrabheight(boolean grabheight) {
		this.grabheight = grabheight;
	}

	
	public String getEmitter() {
		return emitter;
	}

	
	public void setEmitter(String emitter) {
		this.emitter = emitter;
	}

	
	public boolean isRfscache() {
		return rfscache;
	}

	
	public void setRfscache(boolean rfscache) {
		this.rfscache = rfscache;
	}

	
	public String getToolbardisplay() {
		return toolbardisplay;
	}

	
	public void setToolbardisplay(String toolbardisplay) {
		this.toolbardisplay = toolbardisplay;
	}

	
	public boolean isXlsbtn() {
		return xlsbtn;
	}

	
	public void setXlsbtn(boolean xlsbtn) {
		this.xlsbtn = xlsbtn;
	}

	
	public boolean isXlsbtn1() {
		return xlsbtn1;
	}

	
	public void setXlsbtn1(boolean xlsbtn1) {
		this.xlsbtn1 = xlsbtn1;
	}

	
	public boolean isPdfbtn() {
		return pdfbtn;
	}

	
	public void setPdfbtn(boolean pdfbtn) {
		this.pdfbtn = pdfbtn;
	}

	
	public boolean isCsvbtn() {
		return csvbtn;
	}

	
	public void setCsvbtn(boolean csvbtn) {
		this.csvbtn = csvbtn;
	}

	
	public boolean isPrintbtn() {
		return printbtn;
	}

	
	public void setPrintbtn(boolean printbtn) {
		this.printbtn = printbtn;
	}

	
	public int getPagecap() {
		return pagecap;
	}

	
	public void setPagecap(int pagecap) {
		this.pagecap = pagecap;
	}

	
	public boolean isBrf() {
		return brf;
	}

	
	public void setBrf(boolean brf) {
		this.brf = brf;
	}

	/**
	 * @return Returns the brd.
	 */
	public String getBrd() {
		return brd;
	}
	/**
	 * @param brd The brd to set.
	 */
	public void setBrd(String brd) {
		this.brd = brd;
	}
	
	/**
	 * @return Returns the rptobj.
	 */
	public Object getRptobj() {
		return rptobj;
	}
	/**
	 * @param rptobj The rptobj to set.
	 */
	public void setRptobj(Object rptobj) {
		// Takes effect only if the object is a GridReport; any other value is ignored and the
		// report is loaded by name.
		this.rptobj = rptobj;
	}
	
	public boolean isDocbtn() {
		return docbtn;
	}
	
	public void setDocbtn(boolean docbtn) {
		this.docbtn = docbtn;
	}
	
	public String getName() {
		return name;
	}	

	public void setName(String defRptName) {
		// Used as the entry key when this tag is nested in a report set.
		this.name = defRptName;
	}

	public String getForwardurl() {
		return forwardurl;
	}

	public void setForwardurl(String forwardurl) {
		this.forwardurl = forwardurl;
	}

	public String getErrorforward() {
		return errorforward;
	}

	public void setErrorforward(String errorforward) {
		this.errorforward = errorforward;
	}

	public boolean isOfflinebtn() {
		return offlinebtn;
	}

	public void setOfflinebtn(boolean offlinebtn) {
		this.offlinebtn = offlinebtn;
	}

	public boolean isValidatebtn() {
		return validatebtn;
	}

	public void setValidatebtn(boolean validatebtn) {
		this.validatebtn = validatebtn;
	}

	public boolean isFillin() {
		return fillin;
	}

	public void setFillin(boolean fillin) {
		// Has effect only for report type 1; other types ignore it.
		this.fillin = fillin;
	}	
	
	public String getRptskin() {
		return rptskin;
	}

	public void setRptskin(String rptskin) {
		this.rptskin = rptskin;
	}

	public int getRptmargin() {
		return rptmargin;
	}

	public void setRptmargin(int rptmargin) {
		// Passed straight to the viewer; it is not included in buildUrl.
		this.rptmargin = rptmargin;
	}

	
	public String getPrintconfig() {
		return printconfig;
	}
		
	
	public void setPrintconfig(String printconfig) {
		this.printconfig = printconfig;
	}
		
	
	public boolean isSaveprintconfig() {
		return saveprintconfig;
	}
		
	
	public void setSaveprintconfig(boolean saveprintconfig) {
		this.saveprintconfig = saveprintconfig;
	}
		
	
	public String getExcelVersion() {
		return excelVersion;
	}
	
	
	public void setExcelVersion(String excelVersion) {
		this.excelVersion = excelVersion;
	}
	private static final String[] strings;

	static {
		// Builds the 28-entry lookup table once when the class loads. Each entry's characters are
		// XORed with a key picked by position modulo 5 from five fixed values, then interned. idx
		// starts at -1, and the default branch stores at idx+1 and advances, so slots 0 to 26 are
		// filled in turn; once idx reaches 26, slot 27 is stored and the loop exits.
		String table[] = new String[28];
		String str = "";
		int idx = -1;
		while (true) {
			char[] chars = str.toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 74;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 98;
					break;
				default:
					key = 75;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			String decoded = new String(chars).intern();
			switch(idx) {
			case 26:
				table[27] = decoded;
				break;
			default:
				table[idx + 1] = decoded;
				str = "";
				idx++;
				continue;
			}
			break;
		}
		strings = table;
	}
}
