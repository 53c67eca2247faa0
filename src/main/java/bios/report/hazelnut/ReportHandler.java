package bios.report.hazelnut;

/**
 * Processes a report: fills the report of the context with its data. ReportExporter hands every run to the
 * handler KeyProvider loads.
 */
public interface ReportHandler {

	void process(ReportContext context) throws ReportException;
}
