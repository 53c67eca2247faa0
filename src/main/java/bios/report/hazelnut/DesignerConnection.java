/*
 * Adapts a designer data source to the ConnectionSource interface. Connection and definition-pair
 * lookups are passed straight to the data source. Catalog, schema and user name are read as named
 * properties of the data source, using three keys built once in the static initializer.
 */
package bios.report.hazelnut;

import bios.report.designer.core.DataSource;
import bios.report.designer.views.docket.DataSetItemLoader;

import java.sql.Connection;

class DesignerConnection implements ConnectionSource {
	private DataSource designer;
	final RunReportAction context;

	DesignerConnection(RunReportAction context, DataSource dataSource) {
		this.context = context;
		this.designer = dataSource;
	}

	@Override
	public Connection getConnection() {
		return designer.getConnection();
	}

	@Override
	public String getCatalog() {
		// An empty catalog property becomes null, so callers can test for absence with one null
		// check. Schema and user name are returned exactly as the data source gives them.
		String catalog = designer.getProperty(strings[0]);
		if ("".equals(catalog)) { //$NON-NLS-1$
			catalog = null;
		}
		return catalog;
	}

	@Override
	public String getSchema() {
		return designer.getProperty(strings[2]);
	}

	@Override
	public String[] findDefinitionPair(String query) {
		return DataSetItemLoader.findDefinitionPair(query, designer);
	}

	@Override
	public String getUserName() {
		return designer.getProperty(strings[1]);
	}

	private static final String[] strings;
	static {
		String[] values = new String[3];
		String[] target = values;
		int position = 0;
		String encoded = "";
		int state = -1;
		// The loop runs once per key. State starts at -1, so the default branch fills slot 0, then
		// states 0 and 1 fill slots 1 and 2, and state 1 leaves the loop. getCatalog uses slot 0,
		// getUserName slot 1 and getSchema slot 2.
		decode: while (true) {
			int current = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int j = 0; length > j; j++) {
				char ch = chars[j];
				char key;
				switch (j % 5) {
				case 0: key = 26; break;
				case 1: key = 78; break;
				case 2: key = 80; break;
				case 3: key = 53; break;
				case 4: key = 6; break;
				default: key = 127;
				}
				chars[j] = (char) (ch ^ key);
			}
			String string = new String(chars).intern();
			switch (current) {
			default:
				target[position] = string;
				target = values;
				position = 1;
				encoded = "";
				state = 0;
				break;
			case 0:
				target[position] = string;
				target = values;
				position = 2;
				encoded = "";
				state = 1;
				break;
			case 1:
				target[position] = string;
				break decode;
			}
		}
		strings = values;
	}
}
