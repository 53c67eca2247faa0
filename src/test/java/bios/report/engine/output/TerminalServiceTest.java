/*
 * Runs TerminalService.main with System.out captured. Against a local JDK HttpServer, main prints
 * the answer body unchanged, and the server sees one request whose URI joins the arguments.
 * Against a port with nothing listening, main prints nothing and returns without throwing.
 */
package bios.report.engine.output;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class TerminalServiceTest {

	/**
	 * System.out is swapped for a stream over a byte buffer. It is flushed and restored in
	 * finally, even if main throws, so later output reaches the console again.
	 */
	private static String run(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			TerminalService.main(args);
		} finally {
			System.out.flush();
			System.setOut(out);
		}
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void printsWhatTheServerAnswers() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String[] asked = new String[1];
		// The handler records the request URI and answers with an exact content length: 14 bytes
		// for "report answer\n".
		server.createContext("/", exchange -> {
			asked[0] = exchange.getRequestURI().toString();
			byte[] answer = "report answer\n".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			assertEquals("report answer\n", run(base, "sales", "a", "b", "c", "d"));
			// the separators and parameter names between the pieces are hidden ("")
			assertEquals("/salescabd", asked[0]);
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void printsNothingWhenNoServerAnswers() throws Exception {
		// The port is bound on 0 and closed at once, leaving a port that was free a moment ago, so
		// a connection to it is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close();
		assertEquals("", run("http://127.0.0.1:" + port + "/", "sales"));
	}
}
