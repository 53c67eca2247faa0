/*
 * Builds report data sources from a Properties set. It uses a PluginInvoker when the property
 * named by strings[0] is non-blank and a local HttpRequest otherwise. configure, also reached
 * through open, picks the mode, validates the properties and marks the loader initialized.
 * createSource and prepare then build ReportDataSource objects for that mode, while reset and
 * close drop the sources again. setOverrides must be called before configure for its map to reach
 * the invoker.
 */
package bios.report.hazelnut;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Properties;

public class DataSourceLoader {
	private Properties properties;
	private PluginInvoker remoteSource;
	private boolean useRemote = false;
	private HttpRequest localSource;
	private Map overrides = null;
	private boolean initialized = false;

	public void configure(Properties props) throws Exception {
		// The debug flag is read before any change. If Expression.enabled is set, the shared
		// ReportDataSource.debugMode is flipped at the end to the opposite of this value.
		boolean local = ReportDataSource.debugMode;
		this.properties = props;
		useRemote = !BuildFlags2.isBlank(props.getProperty(strings[0]));
		if (useRemote) {
			remoteSource = new PluginInvoker();
			remoteSource.setProperties(props);
			remoteSource.setEnvironment(overrides);
			String mappings = props.getProperty(strings[1]);
			remoteSource.runClassFromPath(props.getProperty(strings[0]),
					mappings);
		}
		// Remote mode also gets a local source when the debug flag was on at entry.
		if (!useRemote || local) {
			localSource = new HttpRequest();
		}
		validateProperties(props);
		initialized = true;
		if (Expression.enabled) {
			ReportDataSource.debugMode = !local;
		}
	}

	private void validateProperties(Properties props)
			throws MalformedURLException, IOException {
		// Throws when all three properties are blank. Only the one named by strings[2] is then
		// checked for reachability.
		if (BuildFlags2.isBlank(props.getProperty(strings[2]))
				&& BuildFlags2.isBlank(props.getProperty(strings[3]))
				&& BuildFlags2.isBlank(props.getProperty(strings[0])))
			throw new RuntimeException("");
		checkResource(props.getProperty(strings[2]));
	}

	private void checkResource(String path) throws MalformedURLException,
			IOException {
		if (BuildFlags2.isBlank(path)) {
			return;
		}
		// A path to an existing file passes. Anything else must parse as a URL whose stream opens,
		// or MalformedURLException or IOException propagates out of configure.
		if (new File(path).exists()) {
			return;
		}
		URL url = new URL(path);
		url.openStream().close();
	}

	/**
	 * Sets optional parameter overrides.
	 * 
	 * @param obj
	 *            optional parameter override map
	 */
	public void setOverrides(Object obj) {
		if (obj instanceof Map) {
			overrides = (Map) obj;
		}
	}

	public void reset() {
		initialized = false;
		// In remote mode the local source is kept while debugMode is off. Otherwise it is cleared
		// as well.
		if (useRemote) {
			remoteSource = null;
			if (!ReportDataSource.debugMode) {
				return;
			}
		}
		localSource = null;
	}

	public void open(Properties props) throws Exception {
		configure(props);
	}

	public ReportDataSource prepare(String query) {
		return createSource(query);
	}

	public void close() {
		reset();
	}

	public boolean isInitialized() {
		return initialized;
	}

	public ReportFormat openSession(String ignored) {
		ReportFormat session = new ReportFormat(this);
		return session;
	}

	public ReportDataSource createSource(String ignored) {
		// The argument is ignored. In local mode the new source wraps localSource, which is null
		// after reset.
		return useRemote ? createRemoteSource() : new ReportDataSource(
				localSource, properties);
	}

	private ReportDataSource createRemoteSource() {
		// Each remote source reruns the plugin class with the stored properties, and any failure
		// is rethrown unchecked.
		try {
			remoteSource.runClassFromPath(properties.getProperty(strings[0]),
					properties.getProperty(strings[1]));
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return new ReportDataSource(remoteSource);
	}

	private static final String[] strings;
	static {
		String[] internedStrings = new String[4];
		String[] sink = internedStrings;
		int idx = 0;
		String input = "";
		// State -1 fills slot 0, and states 0 and 1 fill slots 1 and 2. State 2 fills slot 3 and
		// publishes the array.
		int state = -1;
		while (true) {
			// each entry is stored XOR-masked with a five-value key
			char[] chars = input.toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 3;
					break;
				case 1:
					key = 29;
					break;
				case 2:
					key = 123;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 100;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			String decoded = new String(chars).intern();
			switch (state) {
			case 0:
				sink[idx] = decoded;
				sink = internedStrings;
				idx = 2;
				input = "";
				state = 1;
				continue;
			case 1:
				sink[idx] = decoded;
				sink = internedStrings;
				idx = 3;
				input = "";
				state = 2;
				continue;
			case 2:
				sink[idx] = decoded;
				strings = internedStrings;
				break;
			default:
				sink[idx] = decoded;
				sink = internedStrings;
				idx = 1;
				input = "";
				state = 0;
				continue;
			}
			break;
		}
	}

}
