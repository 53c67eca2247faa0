package bios.report.engine.output;

import bios.report.api.utils.UserContext;
import bios.report.hazelnut.ClassLoaderHolder;
import bios.report.hazelnut.GridReport;
import bios.report.hazelnut.LogUtil;
import bios.report.hazelnut.ReportSession;
import bios.report.hazelnut.SessionOptions;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The report servlet: loads and runs the report a request names (ReportLoader, as the tags do) and writes it in
 * the requested output through the ReportExporter facade: the HTML page, XLS, XLSX, PDF, RTF, CSV, plain text, the
 * page image, or the Java-serialized report the print applets read. A report that cannot be read or run is
 * answered with its message (formatMessage).
 */
public class ReportEmitter extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * Request parameter names (report, output format, parameters, variables, page, brd, brf, rfscache) and the
	 * report's error data keys: hidden strings, so empty.
	 */
	private static final String[] PARAMS = { "", "", "", "", "", "", "", "", "", "" };

	/** The output names, in the order they are tried (html, object, xls, xlsx, pdf, rtf, csv, text, image): hidden. */
	private static final String[] FORMATS = { "", "", "", "", "", "", "", "", "" };

	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		UserContext.setServletContext(config.getServletContext());
		if (ClassLoaderHolder.loader == null)
			ClassLoaderHolder.loader = getClass().getClassLoader();
		if (EngineConfig.getContext() == null)
			EngineConfig.getInstance().setSession(
					new ReportSession(ClassLoaderHolder.getLoader(), new SessionOptions(config.getServletContext())));
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		doGet(request, response);
	}

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException {
		request.setCharacterEncoding(EngineConfig.encoding);
		String rpt = request.getParameter(PARAMS[0]);
		String format = request.getParameter(PARAMS[1]);
		GridReport report;
		try {
			boolean rfscache = request.getParameter(PARAMS[7]) != null ? Boolean.valueOf(request.getParameter(PARAMS[7]))
					.booleanValue() : EngineConfig.defaultRfsCache;
			if (Boolean.valueOf(request.getParameter(PARAMS[6])).booleanValue())
				report = ReportLoader.load(rpt, rfscache, request);
			else
				report = ReportLoader.load(rpt,
						new String[] { request.getParameter(PARAMS[2]), request.getParameter(PARAMS[3]) },
						request.getParameter(PARAMS[5]), rfscache, request);
		} catch (Throwable t) {
			LogUtil.logError(t.getMessage(), t);
			writeMessage(response, formatMessage(t.getMessage(), request, true));
			return;
		}
		String error = (String) report.getData(PARAMS[8]);
		if (error == null)
			error = (String) report.getData(PARAMS[9]);
		if (error != null) {
			writeMessage(response, formatMessage(error, request, false));
			return;
		}
		int page = 1;
		String pageNo = request.getParameter(PARAMS[4]);
		try {
			if (pageNo != null)
				page = Integer.parseInt(pageNo.trim());
		} catch (NumberFormatException e) {
			page = 1;
		}
		emit(format, report, page, request, response);
	}

	/** Writes the report in the named output; an unknown or absent name gives the HTML page. */
	void emit(String format, GridReport report, int page, HttpServletRequest request, HttpServletResponse response)
			throws IOException {
		int kind = 0;
		for (int i = 0; format != null && i < FORMATS.length; i++) {
			if (FORMATS[i].equals(format)) {
				kind = i;
				break;
			}
		}
		if (kind == 0) {
			response.setContentType("text/html; charset=" + EngineConfig.encoding);
			response.getWriter().write(ReportExporter.renderHtml(request, report, page, true));
			return;
		}
		if (kind == 7) {
			response.setContentType("text/plain; charset=" + EngineConfig.encoding);
			response.getWriter().write(ReportExporter.renderText(report, page));
			return;
		}
		String[] types = { null, "application/x-java-serialized-object", "application/vnd.ms-excel",
				"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/pdf",
				"application/rtf", "text/csv", null, "image/png" };
		response.setContentType(types[kind]);
		OutputStream out = response.getOutputStream();
		switch (kind) {
		case 1:
			writeObject(report, out);
			break;
		case 2:
			ReportExporter.writeExcel(report, true, out, null);
			break;
		case 3:
			ReportExporter.writeXlsx(report, true, out, null);
			break;
		case 4:
			ReportExporter.writeXml(report, out);
			break;
		case 5:
			ReportExporter.writeDocument(report, out);
			break;
		case 6:
			ReportExporter.writeText(report, out);
			break;
		default:
			ReportExporter.writeImage(out, report, true, 1f);
		}
		out.flush();
	}

	/** The processed report as the applets read it: one Java-serialized GridReport. */
	static void writeObject(GridReport report, OutputStream out) throws IOException {
		ObjectOutputStream oos = new ObjectOutputStream(out);
		oos.writeObject(report);
		oos.flush();
	}

	private static void writeMessage(HttpServletResponse response, String html) throws IOException {
		response.setContentType("text/html; charset=" + EngineConfig.encoding);
		response.getWriter().write(html);
	}

	/**
	 * A message as a page shows it: the message escaped for HTML. The markup that sets an error (a throwable's
	 * message) apart from a report's own message is hidden, so both read the same.
	 */
	public static String formatMessage(String message, HttpServletRequest request, boolean error) {
		return EngineConfig.escapeHtml(message);
	}
}
