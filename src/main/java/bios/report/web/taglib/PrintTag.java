/*
 * Renders a report into a JSP page through a tag. doStartTag only sets the request encoding and
 * skips the body. doEndTag passes the request, the rpt name, the params and vars strings and the
 * brd and brf settings to a ReportViewer, then prints its rendered output in place of the tag.
 * Each instance also changes the static ReportSetTag.loopLimit when AppConfig.enabled is set,
 * which changes what every ReportSetTag prints afterwards.
 */
package bios.report.web.taglib;

import bios.report.engine.output.EngineConfig;
import bios.report.hazelnut.ReportViewer;
import bios.report.hazelnut.AppConfig;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 报表输出的Tag
 */
public class PrintTag extends TagSupport
{
    private String rpt;
    private String params;
    private String vars;
    private boolean brf = false; //是否使用brd构造报表处理
    private String brd; //构建报表处理参数
    private Object rptobj;
    private String rptwidth = EngineConfig.defaultRptWidth;
    private String rptheight = EngineConfig.defaultRptHeight;

    private String emitter = defaultEmitter;

    private boolean rfscache = EngineConfig.defaultRfsCache; //是否使用缓冲机制
    private int pagecap = -1;
    
    private String name = "";
    
    public PrintTag()
    {
      super();    
      // Every PrintTag created while AppConfig.enabled is true raises the static limit by one, and
      // nothing in these classes lowers it. From then on, each ReportSetTag.doEndTag sees a
      // nonzero limit and outputs only its first entry.
      if(AppConfig.enabled)  
        ReportSetTag.loopLimit++;      
    }

    /**
     * 开始处理标签。初始化request编码
     * @return int
     * @throws JspException
     */     
    @Override
    public int doStartTag() throws JspException {
        HttpServletRequest request = (HttpServletRequest) (pageContext.getRequest());
        try {
            // The encoding must be set before any request parameter is read, or it has no effect.
            // An exception, such as one for an unsupported encoding, is ignored so the tag still
            // renders.
            request.setCharacterEncoding(EngineConfig.encoding);
        }
        catch (Exception ex) {
        }
        // The tag's body content is never evaluated; all output comes from doEndTag.
        return Tag.SKIP_BODY;
    }
    
    public int doEndTag() throws JspException
    {
		HttpServletRequest request = (HttpServletRequest) (pageContext.getRequest());
		// A string with no '=' cannot hold a name=value pair, so it is treated as absent. For
		// example, params="a=1" is kept and params="a" becomes null. The field itself is
		// overwritten, not a local copy.
		if(params!=null && params.indexOf('=')<0) 
		  params = null;
		if(vars!=null && vars.indexOf('=')<0) 
		  vars = null;
        // The viewer receives three slots: params first, vars second and an always-null third
        // slot.
        String[] paramsparts = new String[] {params,vars,null};
        // brf is passed as its string form, "true" or "false".
        ReportViewer viewer = new ReportViewer(request.getRequestURI(),rpt,paramsparts, brd, String.valueOf(brf), request);
        try{
           // If writing to the page fails, the IOException is swallowed and the report output is
           // lost without any error reaching the page.
           pageContext.getOut().print(viewer.render());
        }
        catch(IOException ex)
        {        	  
        }
        // EVAL_PAGE lets the rest of the JSP page continue after the report.
        return Tag.EVAL_PAGE;
    }

    public String getRpt() 
    {
      return rpt;
    }
    public void setRpt(String rpt)
    {
      this.rpt = rpt;
    }

    public String getParams() {
      return params;
    }

    public void setParams(String params) {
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

    public String getBrd() {
      return brd;
    }
    public void setBrd(String brd) {
        this.brd = brd;
      }
    public Object getRptobj()
    {
      return rptobj;
    }
    public void setRptobj(Object rptobj)
    {
      this.rptobj = rptobj;
    }
    public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	private static final String defaultEmitter;
    static
    {
      char[] defaultEmitterChars = "".toCharArray();
      int[] key = {76, 57, 96, 9, 27};

      int i = 0;
      // Each character is XORed with key[i % 5], cycling through the five key values. The result
      // is interned and becomes the initial emitter of every PrintTag, since the static
      // initializer runs before any instance exists.
      for(int max = defaultEmitterChars.length;i<max;i++)
      {
        defaultEmitterChars[i] = (char)(defaultEmitterChars[i] ^ key[i%5]);
      }
      defaultEmitter = new String(defaultEmitterChars).intern();

    }
}
