/*
 * Checks that ImageServlet.doGet hands a print-begin action to the listener registered with
 * ClassLoaderHolder and writes that listener's string to the response. The request and response
 * are dynamic proxies. The request answers only getParameter(""). The response answers only
 * getWriter, with a PrintWriter over a StringWriter that the test reads after doGet returns. The
 * listener is registered before doGet runs.
 */
package bios.report.engine.output;

import static org.junit.Assert.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import bios.report.api.events.IPrintEventListener;
import bios.report.api.usermodel.ReportMark;
import bios.report.hazelnut.ClassLoaderHolder;

public class ImageServletTest {

	@Test
	public void aPrintActionIsAnsweredByTheRegisteredListener() throws Exception {
		// The begin answer is built from the mark's report, params and vars, so the asserted text
		// shows what the servlet put into each. The other three callbacks return fixed words,
		// which would appear instead if a different action were taken.
		ClassLoaderHolder.register(new IPrintEventListener() {
			public String onPrintBegin(ReportMark mark, HttpServletRequest request) {
				return "begin " + mark.getRpt() + "|" + mark.getParams() + "|" + mark.getVars();
			}
			public String onPrintEnd(ReportMark mark, HttpServletRequest request, String status) { return "end"; }
			public String saveUserPrintConfig(ReportMark mark, String config, HttpServletRequest request) { return "save"; }
			public String loadUserPrintConfig(ReportMark mark, HttpServletRequest request) { return "load"; }
		});
		// every parameter name and action name is hidden (""): the one parameter "" names the action and the report
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class },
				(proxy, m, args) -> "getParameter".equals(m.getName()) && "".equals(args[0]) ? "" : null);
		StringWriter body = new StringWriter();
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(),
				new Class[] { HttpServletResponse.class },
				(proxy, m, args) -> "getWriter".equals(m.getName()) ? new PrintWriter(body) : null);
		new ImageServlet().doGet(request, response);
		// the print begin action comes first; params and vars without '=' are dropped
		assertEquals("begin |null|null", body.toString());
	}
}
