package bios.report.hazelnut;

/** Where a running report gets the files and sub-reports it refers to. */
public interface ReportSource {

	byte[] readFileBytes(String fileName);

	/** Loads and runs a report with "name=value;..." parameters and variables. */
	GridReport loadReport(String path, String params, String vars);
}
