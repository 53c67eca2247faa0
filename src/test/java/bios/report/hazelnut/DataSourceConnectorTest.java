/*
 * Checks that DataSourceConnector falls back when its factory returns null for every kind of
 * source. For source "db" it must return the very connection from its supplier argument.
 */
package bios.report.hazelnut;

import static org.junit.Assert.assertSame;

import bios.report.api.factory.IDataSourceFactory;
import bios.report.api.usermodel.DataSourceEntity;

import java.sql.Connection;

import org.junit.Test;

public class DataSourceConnectorTest {

	/** A source the factory does not know is connected through the fallback. */
	@Test
	public void withoutTheFactorysSourceTheFallbackConnects() throws Exception {
		final Connection conn = ReportProcessorTest.itemsDatabase("fallback");
		IDataSourceFactory factory = new IDataSourceFactory() {
			public DataSourceEntity getDbDataSource(String name) {
				return null;
			}

			public DataSourceEntity getWsDataSource(String name) {
				return null;
			}

			public DataSourceEntity getXmlDataSource(String name, String url) {
				return null;
			}
		};
		// The supplier lambda hands back the in-memory items database connection, and assertSame
		// requires that exact object.
		assertSame(conn, new DataSourceConnector(factory, "db", () -> conn).getConnection());
	}
}
