/*
 * Loads report result tables either over HTTP, rendering a template as the request body, or by
 * calling a plugin that returns a stream or a string. Callers set the source template and its
 * numbered values first; the primary and alternate results are then loaded lazily on first request
 * and cached. Loading opens a stream, hands it to a connection that parses it into a table, and
 * applies the index and charset to that table. Many parameter setters and lifecycle hooks are
 * no-ops.
 */
package bios.report.hazelnut;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A report data source that loads its results either through an HTTP
 * request built from a template or from a plugin invoker.
 */
public class ReportDataSource {

	private Template source;
	private HttpRequest loader;
	private PluginInvoker resultHandler;
	/**
	 * Cached primary result; once loaded it is reused, so later value changes do not reload it.
	 */
	private ValueCell mainResult;
	private ValueCell altResult;
	private int index;
	/**
	 * True only for the plugin constructor; it routes loading to the plugin instead of the HTTP
	 * request.
	 */
	private boolean streamMode = false;
	private String charset = "";
	private String fileName = "", secondaryName = "", primaryName = "";

	private long timeout;

	/**
	 * Shared by all instances; it changes how the constructor and option handling behave.
	 */
	public static boolean debugMode = false;

	private static final String[] strings;

	static {
		String[] decoded = new String[6];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		decoded[4] = decode("");
		decoded[5] = decode("");
		strings = decoded;
	}

	/**
	 * Reverses the XOR encoding of the string constants.
	 */
	private static String decode(String encoded) {
		// Each character is XORed with a key chosen by its position modulo 5, so the key cycles
		// every five characters; the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 119;
				break;
			case 1:
				key = 14;
				break;
			case 2:
				key = 112;
				break;
			case 3:
				key = 56;
				break;
			default:
				key = 114;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Initializes a new data source from a property list.
	 */
	public ReportDataSource(HttpRequest loader, Properties properties) {
		boolean baseEm = debugMode;
		this.loader = loader;
		primaryName = properties.getProperty(strings[4]);
		fileName = properties.getProperty(strings[5]);
		// The timeout read here is passed to the HTTP fetch for the primary result.
		timeout = (BuildFlags2.parseTimeout(properties
				.getProperty(strings[3])));
		secondaryName = properties.getProperty(strings[2]);
		charset = properties.getProperty(strings[1]);
		index = 0;
		// When debugMode is set, each construction flips the shared Expression.enabled flag.
		if (baseEm) {
			Expression.enabled = !Expression.enabled;
		}
	}

	/**
	 * Creates a data source that obtains its data from a plugin.
	 */
	public ReportDataSource(PluginInvoker resultHandler) {
		this.resultHandler = resultHandler;
		// The HTTP loader stays null here, so every load in this mode must go through the plugin.
		streamMode = true;
		index = 0;
	}

	/**
	 * Sets the source template; in stream mode the plugin gets the name too.
	 */
	public void setSource(String source) {
		if (streamMode) {
			// In plugin mode the source name is also passed to the plugin.
			resultHandler.setName(source);
		}
		this.source = new Template(source);
	}

	public void clearBuffer() {
	}

	public void setIntParam(String name, int value) {
	}

	public void setIntValue(int number, int value) {
		setStringValue(number, String.valueOf(value));
	}

	public void setDoubleParam(String name, double value) {
	}

	public void setDoubleValue(int number, double value) {
		setStringValue(number, String.valueOf(value));
	}

	public void setDecimalParam(String name, BigDecimal value) {
	}

	public void setDecimalValue(int number, BigDecimal value) {
		setStringValue(number, String.valueOf(value));
	}

	public void setStringParam(String name, String value) {
	}

	public void setStringValue(int number, String value) {
		// Values are dropped silently when no source template has been set, so setSource must come
		// first.
		if (BuildFlags2.isEmpty(source))
			return;
		source.setCell(number, value);
	}

	public void setBooleanValue(int number, boolean value) {
		setStringValue(number, String.valueOf(value));
	}

	public void setDateParam(String name, Date value) {
	}

	public void setDateValue(int number, Date value) {
		setStringValue(number, String.valueOf(value));
	}

	public void setTimeParam(String name, Time value) {
	}

	public void setTimeValue(int number, Time value) {
	}

	public void setTimestampParam(String name, Timestamp value) {
	}

	public void setTimestampValue(int number, Timestamp value) {
	}

	public int getIntParam(String name) {
		return 0;
	}

	public void setContext(Object contexts) {
	}

	/**
	 * Returns the primary result, loading it on first use.
	 */
	public ResultReader getReport() throws Exception {
		// The first call loads and caches the primary result; later calls reuse it.
		if (mainResult == null)
			mainResult = loadResult(false);
		return mainResult.toReference();
	}

	/**
	 * Returns the alternate result, loading it on first use.
	 */
	public ColumnReader getAltReport() throws Exception {
		// The alternate result is cached separately from the primary one.
		if (altResult == null)
			altResult = loadResult(true);
		return altResult.getBinding();
	}

	/**
	 * Reads a result table from the stream of the primary or alternate source.
	 */
	private ValueCell loadResult(boolean isAlt) throws Exception {
		InputStream result = openStream(isAlt);
		// An empty stream, including a null from openStream, aborts the load with an unchecked
		// exception.
		if (BuildFlags2.isEmpty(result))
			throw new RuntimeException();

		Connection2 backend = new Connection2();
		Map params = new HashMap();
		// The stream is handed to the connection as a parameter rather than as a URL or file.
		params.put(strings[0], result);
		backend.setParameters(params);
		backend.setOptions(new Properties());

		ValueCell table = backend.connect(null);
		// Index and charset are applied to the table at load time, so they must be set before the
		// first load.
		table.setIndex(getIndex());
		table.setBinding(charset);
		return table;
	}

	/**
	 * Opens the stream of the primary or alternate source.
	 */
	private InputStream openStream(boolean isAlt) throws Exception {
		if (streamMode) {
			return loadFromHandler();
		}
		// The rendered template becomes the request body of the HTTP call.
		loader.setBody(source.render());
		// When no file name was configured, the endpoint address is derived from the primary and
		// secondary names and kept for later loads.
		if (BuildFlags2.isEmpty((Object) fileName))
			fileName = WsdlDocGenerator.getEndpointAddress(primaryName,
					secondaryName);

		loader.setUrl(fileName);
		loader.setContentType(WsdlDocGenerator.getSoapAction(primaryName,
				secondaryName));

		InputSource2 response = null;

		// The alternate result is not fetched over HTTP; it is a document generated locally from
		// the same names.
		if (isAlt) {
			String body = new WsdlDocGenerator().generateHttpDocument(
					primaryName, secondaryName);
			response = new InputSource2(new ByteArrayInputStream(body
					.toString().getBytes()));
		} else
			response = loader.fetch(timeout);

		if (BuildFlags2.isEmpty(response)) {
			return null;
		} else
			return response.getStream();
	}

	private InputStream loadFromHandler() {
		boolean sysEm = debugMode;
		try {
			Map params = new HashMap();

			ColumnDescriptor[] fields = source.getFields();
			for (int i = 0; fields != null && i < fields.length; i++) {
				// Each template field contributes its title as the argument name and its hint as
				// the value.
				params.put(fields[i].getTitle(), fields[i].getHint());
				if (sysEm)
					break;
			}
			resultHandler.setArguments(params);
			Object result = resultHandler.execute();

			// A stream result is used as is; a string is turned into bytes with the platform
			// default charset; any other result gives null, which the caller rejects.
			if (result instanceof InputStream)
				return (InputStream) result;
			else if (result instanceof String)
				return new ByteArrayInputStream(result.toString().getBytes());
			else
				return null;
		} catch (Exception e) {
			// Plugin failures are rethrown unchecked with the original exception as cause.
			throw new RuntimeException(e);
		}
	}

	public RecordSource getRows() {
		// Without a source template there are no row definitions to report.
		if (BuildFlags2.isEmpty(source))
			return null;

		return new ItemArray(source.getFields());
	}

	public void unsupported() throws UnsupportedOperationException {
		throw new UnsupportedOperationException();
	}

	public void setOption(String name, String value) {
		// The charset option only changes the charset unless debugMode is set, in which case the
		// secondary-name check also runs.
		if (strings[1].equals(name)) {
			charset = value;
			if (!debugMode)
				return;
		}
		if (strings[2].equals(name))
			secondaryName = value;
	}

	public void setIndex(final int index) {
		this.index = index;
	}

	public int getIndex() {
		return this.index;
	}

	public void onSource(String name) {
	}

	public void onIndex(int index) {
	}

	public void reset() {
	}
}
