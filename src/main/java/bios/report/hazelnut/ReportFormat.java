package bios.report.hazelnut;

/** A session on a web-service data source loader: what the loader was opened with and the data sources it gives. */
public class ReportFormat {

	private DataSourceLoader loader;

	public ReportFormat(DataSourceLoader loader) {
		this.loader = loader;
	}

	public DataSourceLoader getLoader() {
		return loader;
	}

	public boolean isClosed() {
		return !loader.isInitialized();
	}

	public ReportDataSource createSource(String query) {
		return loader.createSource(query);
	}
}
