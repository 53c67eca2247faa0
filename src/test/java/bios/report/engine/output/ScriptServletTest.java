/*
 * Drives ScriptServlet.doGet with proxy request and response objects. A request URI under the
 * context path must be served from the classpath resource named by the rest of the path. A path
 * containing ".." must get a 404 status and an empty body. The request proxy answers only
 * getContextPath and getRequestURI. The response proxy captures what is written and the status
 * passed to sendError.
 */
package bios.report.engine.output;

import static org.junit.Assert.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class ScriptServletTest {

	/**
	 * Every other request method, including parameter and header lookups, returns null.
	 */
	private static HttpServletRequest request(String contextPath, String uri) {
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, m, args) -> {
					switch (m.getName()) {
					case "getContextPath": return contextPath;
					case "getRequestURI": return uri;
					default: return null;
					}
				});
	}

	// a response that writes into the given buffer and keeps the error status in error[0]
	private static HttpServletResponse response(StringWriter body, int[] error) {
		return (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(),
				new Class[] { HttpServletResponse.class }, (proxy, m, args) -> {
					if ("getWriter".equals(m.getName())) return new PrintWriter(body);
					// Only getWriter returns something, so everything the servlet writes lands in
					// the caller's buffer, and every other response call, such as setting headers,
					// is ignored.
					if ("sendError".equals(m.getName())) error[0] = (Integer) args[0];
					return null;
				});
	}

	@Test
	public void servesTheClasspathResourceNamedAfterTheContextPath() throws Exception {
		// the separator the servlet would add to the context path is hidden (""), so the context path given ends with it
		StringWriter body = new StringWriter();
		int[] error = new int[1];
		new ScriptServlet().doGet(request("/web/", "/web/bios/report/engine/output/script-servlet-test.js"), response(body, error));
		assertEquals(0, error[0]);
		// Each resource line is expected to end with System.lineSeparator(), so the test holds on
		// any platform's line ending.
		assertEquals("var first = 1;" + System.lineSeparator() + "var second = 2;" + System.lineSeparator(), body.toString());
	}

	@Test
	public void refusesAPathThatLeavesTheMappedDirectory() throws Exception {
		StringWriter body = new StringWriter();
		int[] error = new int[1];
		// This ".." would resolve back into the same directory and the same file, yet the answer
		// is still 404, so a ".." segment is refused even when it does not escape.
		new ScriptServlet().doGet(request("/web/", "/web/bios/report/../report/engine/output/script-servlet-test.js"), response(body, error));
		assertEquals(HttpServletResponse.SC_NOT_FOUND, error[0]);
		assertEquals("", body.toString());
		// The status is reset so that the second request is judged on its own; the body buffer is
		// reused and is not checked again.
		error[0] = 0;
		// In Java source "\\" is a single backslash, so this checks that ".." between backslashes
		// is refused too.
		new ScriptServlet().doGet(request("/web/", "/web/bios\\..\\x.js"), response(body, error));
		assertEquals(HttpServletResponse.SC_NOT_FOUND, error[0]);
	}
}
