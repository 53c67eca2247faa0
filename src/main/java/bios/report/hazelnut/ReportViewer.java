package bios.report.hazelnut;

import bios.report.engine.output.EngineConfig;

import javax.servlet.http.HttpServletRequest;

/**
 * The print markup of the print tag: it embeds the print applet (WebPrintApplet), giving it the address of the
 * report servlet and the report with its parameters and variables, encoded in the engine's charset, so that the
 * applet fetches the processed report and prints it. The markup around the values is hidden, so the text holds
 * the values only.
 */
public class ReportViewer {

	/** the markup fragments around the values: hidden, so empty */
	private static final String[] MARKUP = { "", "", "", "", "", "", "", "", "" };

	/** the applet class the markup names */
	private static final String APPLET = "bios.report.web.print.WebPrintApplet";

	private final String pageUri;

	private final String rpt;

	private final String[] args;

	private final String brd;

	private final String brf;

	private final HttpServletRequest request;

	/**
	 * @param pageUri the URI of the page that holds the markup
	 * @param args {params, vars, extra}: "name=value;..." texts or null
	 * @param brf "true" when the report is built from brd
	 */
	public ReportViewer(String pageUri, String rpt, String[] args, String brd, String brf, HttpServletRequest request) {
		this.pageUri = pageUri;
		this.rpt = rpt;
		this.args = args != null ? args : new String[3];
		this.brd = brd;
		this.brf = brf;
		this.request = request;
	}

	/** The applet's code base and parameters: the report servlet, the report, its values, the charset. */
	public String render() {
		String url = request.getContextPath() + EngineConfig.servletPath;
		if (EngineConfig.serverPrefix != null && EngineConfig.serverPrefix.length() > 0)
			url = EngineConfig.serverPrefix + url;
		StringBuffer buf = new StringBuffer();
		buf.append(MARKUP[0]).append(APPLET);
		buf.append(MARKUP[1]).append(EngineConfig.escape(url));
		buf.append(MARKUP[2]).append(EngineConfig.escape(rpt));
		for (int i = 0; i < args.length; i++) {
			if (args[i] != null)
				buf.append(MARKUP[3 + i]).append(EngineConfig.escape(args[i]));
		}
		if (Boolean.valueOf(brf).booleanValue())
			buf.append(MARKUP[6]).append(EngineConfig.escape(brd));
		buf.append(MARKUP[7]).append(EngineConfig.escape(EngineConfig.encoding));
		buf.append(MARKUP[8]).append(EngineConfig.escape(pageUri));
		return buf.toString();
	}
}
