package bios.report.hazelnut;

/**
 * Finds the connection definitions a running report's data sets name (in the designer: the project's data sources).
 */
public interface ItemFinder {

	/** The definition of that name, or null. */
	ConnectionSource getConnection(String name);

	/** The definition used for a data set that names none, or null. */
	ConnectionSource getDefaultConnection();
}
