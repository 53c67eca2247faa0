/*
 * Registers a name and URL pair with the nearest enclosing ReportSetTag when the item tag closes.
 * The item itself prints nothing.
 */
package bios.report.web.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * 本Tag放入ReportSetTag标签的内部，为其提供项目名称和链接地址。
 */
public class ReportItemTag extends TagSupport
{
    private String name;     //项目名称
    private String url;      //链接地址

    public String getName()
    {
      return this.name;
    }

    public void setName(String name)
    {
      this.name = name;
    }

    public String getUrl()
    {
      return this.url;
    }

    public void setUrl(String url)
    {
      this.url = url;
    }

    @Override
    public int doStartTag() throws JspException
    {
        return SKIP_BODY;
    }

    public int doEndTag() throws JspException
    {
        // Without an enclosing ReportSetTag, the pair is dropped silently rather than raising an
        // error.
        ReportSetTag tag = (ReportSetTag) findAncestorWithClass(this, bios.report.web.taglib.ReportSetTag.class);
        if (tag != null)
        {
          tag.addEntry(this.name, this.url);
        }
        return EVAL_PAGE;
    }
}
