package bios.report.hazelnut;

import bios.report.core.model.core.IPage;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

/**
 * Printing a processed report on the client (the print applets) and on the server (ReportToolkits.batchPrint):
 * page layouts from the report's page settings and the user's saved settings, page formats, the pageables the
 * printer job prints, the machine's print services, and the print events the image servlet is told of.
 */
public class PrintHelper {

	/**
	 * The image servlet's path, its request parameter names (action, report, parameters, variables, message, print
	 * settings, settings name) and the print action names (load/save user settings, named settings): hidden, so
	 * empty.
	 */
	private static final String[] NAMES = { "", "", "", "", "", "", "", "", "", "", "" };

	/** the page layout's orientation value of a landscape page: hidden */
	private static final String LANDSCAPE = "";

	private static final double MM = 72 / 25.4;

	private PrintHelper() {
	}

	// ---- the server: the image servlet's print actions

	/** The user's saved print settings of the report {token, report, extra}, or null. */
	public static String loadSettings(String baseUrl, String[] args, String charset) {
		return text(read(url(baseUrl, NAMES[8], args, null, null, charset), charset));
	}

	/** The print settings the server keeps under a name, or null. */
	public static String loadSettingsBySelector(String baseUrl, String selector, String charset) {
		return text(read(url(baseUrl, NAMES[10], null, NAMES[7], selector, charset), charset));
	}

	/** The printer settings named by a page range's name (the direct print applet). */
	public static String fetchName(String serverUrl, String rawName, String charset) {
		return loadSettingsBySelector(serverUrl, rawName, charset);
	}

	/** Tells the server of a print event; its answer, when it has one, is the message that stops the print. */
	public static String notifyServer(String action, String baseUrl, String[] args, String charset) {
		return text(read(url(baseUrl, action, args, null, null, charset), charset));
	}

	/** Tells the server that a print failed, with the error's message. */
	public static String notifyServerError(String action, String error, String baseUrl, String[] args, String charset) {
		return text(read(url(baseUrl, action, args, NAMES[5], error, charset), charset));
	}

	/** Saves the user's print settings of the report on the server. */
	public static String sendSettings(String baseUrl, String[] args, PageLayout settings, String charset) {
		return text(read(url(baseUrl, NAMES[9], args, NAMES[6], settings.toString(), charset), charset));
	}

	/**
	 * A print event of a printed page (ReportPrinter) of a report fetched from a server: a message from the server
	 * stops the print. A report printed where it was made (batch print) has no server to tell.
	 */
	public static void handlePrintEvent(String action, String serverUrl, String[] args, String charset)
			throws PrinterException {
		if (serverUrl == null)
			return;
		String message = notifyServer(action, serverUrl, args, charset);
		if (message != null)
			throw new PrinterException(message);
	}

	private static String url(String baseUrl, String action, String[] args, String name, String value, String charset) {
		StringBuffer url = new StringBuffer(baseUrl).append(NAMES[0]).append('?');
		url.append(NAMES[1]).append('=').append(encode(action, charset));
		for (int i = 0; args != null && i < args.length && i < 3; i++) {
			if (args[i] != null)
				url.append('&').append(NAMES[2 + i]).append('=').append(args[i]);
		}
		if (name != null)
			url.append('&').append(name).append('=').append(encode(value, charset));
		return url.toString();
	}

	private static String encode(String value, String charset) {
		try {
			return URLEncoder.encode(value != null ? value : "", charset);
		} catch (Exception e) {
			return value;
		}
	}

	/** the server's answer, or null when the server cannot be asked */
	private static String read(String url, String charset) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
				return new String(out.toByteArray(), charset);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String text(String s) {
		return s == null || s.trim().length() == 0 ? null : s.trim();
	}

	// ---- page layouts and formats

	/** The layout a report prints with: the report's page settings, where the given layout sets nothing. */
	public static PageLayout createPageLayout(GridReport report, PageLayout layout) {
		PageLayout merged = layout != null ? layout : new PageLayout();
		IPage page = report.getPage(0);
		if (merged.getWidth() <= 0 || merged.getHeight() <= 0) {
			merged.setWidth(page.getWidth());
			merged.setHeight(page.getHeight());
		}
		if (merged.getMarginLeft() < 0)
			merged.setMarginLeft((float) page.getMargin(7));
		if (merged.getMarginRight() < 0)
			merged.setMarginRight((float) page.getMargin(8));
		if (merged.getMarginTop() < 0)
			merged.setMarginTop((float) page.getMargin(9));
		if (merged.getMarginBottom() < 0)
			merged.setMarginBottom((float) page.getMargin(10));
		if (merged.getScale() <= 0)
			merged.setScale(1);
		return merged;
	}

	public static PageLayout mergeSettings(GridReport report, PageLayout layout) {
		return createPageLayout(report, layout);
	}

	/** The page format of a layout: its paper (mm), its margins as the imageable area, its orientation. */
	public static PageFormat toPageFormat(PageLayout layout) {
		Paper paper = new Paper();
		double w = layout.getWidth() * MM;
		double h = layout.getHeight() * MM;
		paper.setSize(w, h);
		double left = Math.max(0, layout.getMarginLeft()) * MM;
		double top = Math.max(0, layout.getMarginTop()) * MM;
		paper.setImageableArea(left, top, Math.max(1, w - left - Math.max(0, layout.getMarginRight()) * MM),
				Math.max(1, h - top - Math.max(0, layout.getMarginBottom()) * MM));
		PageFormat format = new PageFormat();
		format.setPaper(paper);
		if (layout.getFontStyle() != null && LANDSCAPE.equals(layout.getFontStyle()))
			format.setOrientation(PageFormat.LANDSCAPE);
		return format;
	}

	public static PageFormat createPageFormat(PageLayout layout) {
		return toPageFormat(layout);
	}

	// ---- pages

	/** The report ready for paging: its page handlers made. */
	public static GridReport prepare(GridReport report) {
		report.createHandlers();
		return report;
	}

	/** The pages of the report's first sheet. */
	public static int getPageCount(GridReport report) {
		return report.getCountAt(0);
	}

	public static int getPageCount(GridReport report, PageLayout layout) {
		return getPageCount(report);
	}

	public static int rangeOf(GridReport report) {
		return getPageCount(report);
	}

	/** The pages of a report as the printer job prints them (ReportPageable counts them itself). */
	public static Pageable createPageable(GridReport report, PageLayout layout, int pageCount) {
		return toPageable(new GridReport[] { report }, new PageLayout[] { layout });
	}

	public static Pageable toPageable(GridReport report, PageLayout layout, int pageCount) {
		return createPageable(report, layout, pageCount);
	}

	public static Pageable toPageable(GridReport[] reports, PageLayout[] layouts) {
		return new ReportPageable(reports, layouts);
	}

	// ---- print services

	/** The print service of the given name; with no name, the machine's default one; null when there is none. */
	public static PrintService findPrintService(String name) {
		if (name == null || name.trim().length() == 0)
			return PrintServiceLookup.lookupDefaultPrintService();
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
		for (int i = 0; i < services.length; i++) {
			if (services[i].getName().equalsIgnoreCase(name.trim()))
				return services[i];
		}
		return null;
	}

	/** Prints processed reports in one job on the named print service (the default one with no name). */
	public static void printBatch(GridReport[] reports, String printer) throws PrinterException {
		PrintService service = findPrintService(printer);
		if (service == null)
			throw new PrinterException("No print service: " + printer);
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintService(service);
		job.setPageable(toPageable(reports, null));
		job.print();
	}
}
