/*
 * Base data source that holds a Connection2 and answers fixed defaults: version 1.0, a default
 * name, and open, enabled, valid, writable, uncached and local flags. Row and column counts and
 * createStatement throw UnsupportedOperationException, so a data source that needs them must
 * override them.
 */
package bios.report.hazelnut;

public class DataSourceBase {
	
	private Connection2 connection = null;
	
	private static final String EMPTY = "";
 
	/**
	 * Computed once when the class loads and shared by all instances.
	 */
	private static final String defaultName = decode("");

	// Unmasks a string constant with the class's rotating XOR key.
	private static String decode(String s) {
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 84;
					break;
				case 1:
					key = 77;
					break;
				case 2:
					key = 38;
					break;
				case 3:
					key = 68;
					break;
				default:
					key = 119;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public DataSourceBase(Connection2 connection) {
		this.connection = connection;
	}
	
	public Connection2 getConnection() throws ChainedException {
		return connection;
	}
	
	public ResultReader createStatement(
		String name, 
		String catalog, 
		String schema, 
		String sql
	) throws ChainedException {
		// Throws an unchecked exception rather than a ChainedException, so callers that only catch
		// ChainedException will not catch it.
		throw new UnsupportedOperationException();
	}
	
	/**
	 * getVersionString is built from this and getMinorVersion, so overriding either changes the
	 * string it returns.
	 */
	public int getMajorVersion() throws ChainedException {
		return 1;
	}
	
	public int getMinorVersion() throws ChainedException {
		return 0;
	}

	public String getDefaultName() throws ChainedException {
		return defaultName;
	}
	
	public String getVersionString() throws ChainedException {
		// Joins the two numbers with EMPTY between them; with the defaults 1 and 0 the major digit
		// comes first.
		return String.valueOf(getMajorVersion()) + EMPTY + String.valueOf(getMinorVersion());
	}
	
	public int getRowCount() throws ChainedException {
		throw new UnsupportedOperationException();
	}
	
	public int getColumnCount() {
		throw new UnsupportedOperationException();
	}
	
	public boolean isReadOnly() throws ChainedException {
		return false;
	}

	public boolean isClosed() throws ChainedException {
		return false;
	}
	
	public boolean isCached() throws ChainedException {
		return false;
	}

	public boolean isEnabled() throws ChainedException {
		return true;
	}
	
	public boolean isValid() throws ChainedException {
		return true;
	}
	
	public boolean isRemote() throws ChainedException {
		return false;
	}

}
