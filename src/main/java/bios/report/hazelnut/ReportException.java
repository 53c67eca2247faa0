package bios.report.hazelnut;

/**
 * A report could not be processed; ReportExporter shows its message in an error sheet.
 */
public class ReportException extends Exception {

	private static final long serialVersionUID = 3031L;

	public ReportException(String message) {
		super(message);
	}

	public ReportException(String message, Throwable cause) {
		super(message, cause);
	}
}
