/*
 * A JSP tag class that adds nothing to TagSupport's default behaviour.
 */
package bios.report.web.taglib;

import javax.servlet.jsp.tagext.TagSupport;

public class SheetsTag  extends TagSupport{

}
