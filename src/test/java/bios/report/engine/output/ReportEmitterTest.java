package bios.report.engine.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bios.report.core.model.Report;
import bios.report.core.model.Sheet;
import bios.report.hazelnut.GridReport;
import bios.report.hazelnut.PageSettings;
import bios.report.hazelnut.PrintHelper;
import bios.report.hazelnut.ReportGrid2;
import bios.report.web.print.WebPrintApplet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.bio.SocketConnector;
import org.mortbay.jetty.servlet.Context;
import org.mortbay.jetty.servlet.ServletHolder;

public class ReportEmitterTest {

	/** A report of one sheet built in memory: five rows, two rows a page. */
	public static GridReport fiveRows() {
		final ReportGrid2 grid = new ReportGrid2(5, 1);
		for (int r = 1; r <= 5; r++) {
			grid.getRow(r).setPropValue(0, "3");
			grid.getCell(r, 1).setPropValue(0, String.valueOf(r * 10));
		}
		final PageSettings page = new PageSettings();
		page.setPropValue(0, "1");
		page.setPropValue(1, "2");
		return new GridReport(new Report() {
		}) {
			{
				sheets = new Sheet[] { new Sheet("", page, grid) };
			}
		};
	}

	private static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;)
			out.write(b);
		in.close();
		return new String(out.toByteArray(), "UTF-8");
	}

	/**
	 * The report servlet in Jetty answers a request for a report file with the engine's answer: the report file as
	 * the code writes it holds no markup (hidden), so the engine's reader refuses it and its message is the page.
	 */
	@Test
	public void answersAReportRequestWithTheEnginesMessage() throws Exception {
		File file = File.createTempFile("report", ".rpt");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		out.write(fiveRows().toXML().getBytes("UTF-8"));
		out.close();
		Server server = new Server();
		SocketConnector connector = new SocketConnector();
		connector.setHost("127.0.0.1");
		connector.setPort(0);
		server.addConnector(connector);
		new Context(server, "/").addServlet(new ServletHolder(new ReportEmitter()), "/");
		server.start();
		try {
			// the request parameter names are hidden (""): the report is the value of the parameter named ""
			String page = fetch("http://127.0.0.1:" + connector.getLocalPort() + "/?="
					+ URLEncoder.encode(file.getPath(), "UTF-8"));
			assertTrue(page, page.contains("Content is not allowed in prolog"));
		} finally {
			server.stop();
		}
	}

	/** The report the applets read: one serialized GridReport, paged again on the applet side. */
	@Test
	public void theAppletsReadTheSerializedReport() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ReportEmitter.writeObject(fiveRows(), bytes);
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		in.setObjectInputFilter(WebPrintApplet.REPORT_CLASSES);
		GridReport read = (GridReport) in.readObject();
		read.createHandlers();
		assertEquals(3, PrintHelper.getPageCount(read));
		assertEquals("50", read.getGridAt(0, 3).getCell(1, 1).getPropValue(0));
	}
}
