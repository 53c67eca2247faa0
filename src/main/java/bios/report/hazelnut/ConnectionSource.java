package bios.report.hazelnut;

import java.sql.Connection;

/**
 * A data source as a running report uses it: a JDBC connection with its charset and database type, the files of
 * an XML source, the WSDL of a web-service source, and the catalog, schema and user of a designer source. A source
 * that has no such part gives null.
 */
public interface ConnectionSource {

	Connection getConnection();

	default String getCharSet() {
		return null;
	}

	default String getDbType() {
		return null;
	}

	/** {url, encoding} of an XML source, or null. */
	default String[] getXmlSource(String name) {
		return null;
	}

	default String getWsdlUri() {
		return null;
	}

	default String getCatalog() {
		return null;
	}

	default String getSchema() {
		return null;
	}

	default String getUserName() {
		return null;
	}

	/** The pair of definition files an XML query names, or null. */
	default String[] findDefinitionPair(String query) {
		return null;
	}
}
