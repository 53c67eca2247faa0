/*
 * Checks CharacterEncodingFilter and CharsetRequestWrapper with proxied servlet objects. The
 * wrapper re-decodes parameter values the container read in the encoding named by the filter's
 * init parameter, and leaves them as they are without that parameter. doFilter passes the request
 * down the chain for the method name the first request uses, but not for GET.
 */
package bios.report.engine.output;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class CharacterEncodingFilterTest {

	// a request with the given method and one parameter "p" holding the value
	private static HttpServletRequest request(String method, String value) {
		// Unlisted methods return null, so any other lookup by the code under test sees nothing
		// rather than failing.
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (proxy, m, args) -> {
					switch (m.getName()) {
					case "getMethod": return method;
					case "getParameter": return "p".equals(args[0]) ? value : null;
					case "getParameterValues": return "p".equals(args[0]) ? new String[] { value, value } : null;
					default: return null;
					}
				});
	}

	// a filter initialised with the given init-parameters
	private static CharacterEncodingFilter filter(Map<String, String> initParams) throws Exception {
		CharacterEncodingFilter filter = new CharacterEncodingFilter();
		// The config answers getInitParameter from the map, so a missing key gives null.
		filter.init((FilterConfig) Proxy.newProxyInstance(FilterConfig.class.getClassLoader(),
				new Class[] { FilterConfig.class },
				(proxy, m, args) -> "getInitParameter".equals(m.getName()) ? initParams.get(args[0]) : null));
		return filter;
	}

	@Test
	public void wrapperReadsTheValueAgainInTheEngineEncoding() throws Exception {
		// the hidden init-parameter name is ""; its value is the encoding the container decoded with
		Map<String, String> init = new HashMap<>();
		init.put("", "ISO-8859-1");
		// The expected text as UTF-8 bytes decoded as ISO-8859-1, as a container reading UTF-8
		// bytes as Latin-1 would leave it; the wrapper must turn it back.
		String asDecodedByContainer = new String("\u62a5\u8868".getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
		CharsetRequestWrapper wrapper = new CharsetRequestWrapper(filter(init), request("POST", asDecodedByContainer));
		assertEquals("\u62a5\u8868", wrapper.getParameter("p"));
		assertArrayEquals(new String[] { "\u62a5\u8868", "\u62a5\u8868" }, wrapper.getParameterValues("p"));
		assertNull(wrapper.getParameter("q"));
	}

	@Test
	public void withoutTheInitParameterTheValueStaysAsItIs() throws Exception {
		// the default encoding is hidden (""), which no charset answers to
		CharsetRequestWrapper wrapper = new CharsetRequestWrapper(filter(new HashMap<>()), request("POST", "\u00e6"));
		assertEquals("\u00e6", wrapper.getParameter("p"));
	}

	@Test
	public void onlyTheHiddenMethodNameIsPassedOn() throws Exception {
		CharacterEncodingFilter filter = filter(new HashMap<>());
		ServletRequest[] passed = new ServletRequest[1];
		// The chain records the request it receives, so null afterwards means doFilter did not
		// call it.
		FilterChain chain = (req, res) -> passed[0] = req;
		HttpServletRequest hidden = request("", "v");
		filter.doFilter(hidden, null, chain);
		assertSame(hidden, passed[0]);
		passed[0] = null;
		filter.doFilter(request("GET", "v"), null, chain);
		assertNull(passed[0]);
	}
}
