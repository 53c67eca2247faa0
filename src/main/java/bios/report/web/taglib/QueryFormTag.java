/*
 * Writes an HTML query form for a report as a JSP tag that wraps body content. doStartTag sets the
 * request encoding and fills in a form id and an action URL when they are not given. It then loads
 * the report through ReportLoader with the default params and vars, configures a
 * QueryFormHtmlWriter from the tag attributes and prints its HTML. The body is then included, and
 * doEndTag prints a closing fragment, so the page output is the generated HTML, then the body,
 * then queryFormStrings[0].
 */
package bios.report.web.taglib;

import bios.report.engine.output.EngineConfig;
import bios.report.engine.output.ReportLoader;
import bios.report.hazelnut.QueryFormHtmlWriter;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 查询条件的Tag，根据报表定义生成html表单。
 */
public class QueryFormTag extends TagSupport {
	private String formid; // 表单 id 号。
	private String rpt; // 报表名称。
	private String action; // 表单action属性。
	private String target; // 表单的target属性。
	private String width; // Html 表格宽度。
	private String height; // Html 表格高度。
	private String defaultparams; // 表单的默认参数定义。
	private String defaultvars; // 表单的默认变量定义。
	private String rptskin; // 表单的样式。
	private boolean rfscache = EngineConfig.defaultRfsCache; // 是否使用缓冲机制
	private boolean enableevent = true; // 是否启用查询框的事件

	/**
	 * 开始处理标签。初始化request编码
	 * @return int
	 * @throws JspException
	 */
	@Override
	public int doStartTag() throws JspException {
		HttpServletRequest request = (HttpServletRequest) (pageContext.getRequest());
		try {
			request.setCharacterEncoding(EngineConfig.encoding);
		} catch (Exception ex) {
		}
		// A null or blank id is replaced by the prefix in queryFormStrings[2] followed by the
		// current time in milliseconds as decimal digits.
		if (formid == null || formid.trim().length() == 0) {
			try {
				formid = queryFormStrings[2] + String.valueOf(System.currentTimeMillis());
			} catch (Exception ex) {
				throw ex;
			}
		}
		// Only a null action gets a default; an empty string is kept as given. For example, with
		// context path /app and EngineConfig.servletPath /s, uri is /app/s. If urlPrefix is set,
		// it goes in front of that, and queryFormStrings[1] is appended at the end.
		if (action == null) {
			try {
				String uri = request.getContextPath() + EngineConfig.servletPath;
				if (EngineConfig.urlPrefix != null && EngineConfig.urlPrefix.length() > 0) {
					uri = EngineConfig.urlPrefix + uri;
				}
				action = uri + queryFormStrings[1];
			} catch (Exception ex) {
				throw ex;
			}
		}
		// Order matters: default params come first and default vars second in the array given to
		// the loader.
		String[] params = new String[] {defaultparams,defaultvars};
		// The report definition is loaded for this request, using the cache setting from rfscache.
		// The writer gets that definition together with the form id, the action and the report
		// name.
		QueryFormHtmlWriter writer = new QueryFormHtmlWriter(ReportLoader.load( rpt,request, params,rfscache), formid, action, rpt);
		writer.setFormOnLoad(target);
		writer.setTableWidth(width);
		writer.setTableClass(height);
		writer.setFormPrefix(rptskin);
        writer.setRequest(request);
        writer.setQueryEventEnabled(enableevent);
		// The whole form HTML is built in memory before anything is written.
		String html = writer.buildHtml();
		try {
			pageContext.getOut().print(html);
		} catch (IOException ex1) {
		}
		// EVAL_BODY_INCLUDE writes the tag body straight to the page, between the generated HTML
		// and the fragment doEndTag prints.
		return Tag.EVAL_BODY_INCLUDE;
	}

	/**
	 * 结束处理标签
	 * @return int
	 * @throws JspException
	 */
	public int doEndTag() throws JspException {
		try {
			// This closing fragment is printed after the body, so it must stay matched with what
			// buildHtml opened.
			pageContext.getOut().print(queryFormStrings[0]);
		} catch (IOException ex) {
		}
		return Tag.EVAL_PAGE;
	}

	public String getFormid() {
		return formid;
	}

	public void setFormid(String formid) {
		this.formid = formid;
	}

	public String getRpt() {
		return rpt;
	}

	public void setRpt(String rpt) {
		this.rpt = rpt;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getDefaultparams() {
		return defaultparams;
	}

	public void setDefaultparams(String defaultparams) {
		this.defaultparams = defaultparams;
	}

	public String getDefaultvars() {
		return defaultvars;
	}

	public void setDefaultvars(String defaultvars) {
		this.defaultvars = defaultvars;
	}

	public String getRptskin() {
		return rptskin;
	}

	public void setRptskin(String rptskin) {
		this.rptskin = rptskin;
	}

	public boolean isRfscache() {
		return rfscache;
	}

	public void setRfscache(boolean rfscache) {
		this.rfscache = rfscache;
	}

	public boolean isEnableevent() {
		return enableevent;
	}

	public void setEnableevent(boolean enableevent) {
		this.enableevent = enableevent;
	}

	private static final String[] queryFormStrings;

	static {
		String[] outputStrings = new String[3];

		outputStrings[0] = "";
		outputStrings[1] = "";
		outputStrings[2] = "";

		int[] key = {41, 53, 110, 52, 58};
		String[] buffer = outputStrings;
		// The mode variable drives the order in which entries are decoded. Index 0 is decoded with
		// mode -1 (default branch: n1=0, mode=0), then index 1 in case 0 (n1=1, mode=1), then
		// index 2 in case 1 (n1=2, mode=-1). The loop's n1++ then reaches 3 and ends, so each of
		// the three entries is decoded exactly once, in order.
		for (int n1 = 0, mode = -1; n1 < buffer.length; n1++) {
			char[] buf = buffer[n1].toCharArray();

			for (int n2 = 0, max = buf.length; n2 < max; n2++) {
				// Each character is XORed with key[n2 % 5]; the position restarts at 0 for every
				// string.
				buf[n2] = (char) (buf[n2] ^ key[n2 % 5]);
			}

			buffer[n1] = new String(buf).intern();

			switch (mode) {
			case 0:
				buffer = outputStrings;
				n1 = 1;
				mode = 1;
				break;
			case 1:
				buffer = outputStrings;
				n1 = 2;
				mode = -1;
				break;
			default:
				buffer = outputStrings;
				n1 = 0;
				mode = 0;
				break;

			}
		}
		queryFormStrings = outputStrings;
	}
}
