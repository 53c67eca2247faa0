/*
 * A JSP tag that keeps TagSupport's default start-tag behaviour through an explicit override.
 */
package bios.report.web.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class ToolbarTag extends TagSupport {
	public ToolbarTag() {
		super();
	}

	@Override
	public int doStartTag() throws JspException{
		return super.doStartTag();
	}
}
