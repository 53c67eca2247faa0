package bios.report.hazelnut;

import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

/**
 * The connection of an XML data source: its XML comes from a file or URL with its encoding (open), or from a
 * stream given as a parameter (setParameters, the answer of a web service). Each query (a ValueCell) reads its
 * rows from it through the session.
 */
public class Connection2 {

	/** property keys of the file or URL and of the encoding, parameter key of the stream: hidden strings */
	private static final String[] KEYS = { "", "", "" };

	private StreamSource2 session;
	private Properties options = new Properties();
	private Map parameters;
	private TempBuffer buffer;
	private boolean closed = true;

	public Connection2() {
	}

	/** Opens the XML of a file or URL; the encoding is the reader's unless given. */
	public void open(Properties props) throws ChainedException {
		String encoding = props.getProperty(KEYS[1]);
		session = new FileOrUrlResource(props.getProperty(KEYS[0]),
				encoding == null || encoding.trim().length() == 0 ? null : encoding);
		closed = false;
	}

	/** The stream the XML is read from: its bytes are kept so that each query reads them again from the start. */
	public void setParameters(Map parameters) throws ChainedException {
		this.parameters = parameters;
		Object in = parameters == null ? null : parameters.get(KEYS[2]);
		if (in instanceof InputStream) {
			buffer = new TempBuffer((InputStream) in);
			session = new BufferedSource(buffer, options);
			closed = false;
		}
	}

	public void setOptions(Properties options) {
		this.options = options == null ? new Properties() : options;
		if (session instanceof BufferedSource)
			session = new BufferedSource(buffer, this.options);
	}

	public ValueCell prepare(String query) throws ChainedException {
		checkOpen();
		ValueCell cell = new ValueCell(this);
		if (query != null)
			cell.setBinding(query);
		return cell;
	}

	public ValueCell connect(String query) throws ChainedException {
		return prepare(query);
	}

	public StreamSource2 getSession() {
		return session;
	}

	public Map getParameters() {
		return parameters;
	}

	public boolean isClosed() {
		return closed;
	}

	public void close() throws ChainedException {
		if (session != null)
			session.close();
		if (buffer != null)
			buffer.dispose();
		buffer = null;
		closed = true;
	}

	private void checkOpen() throws ChainedException {
		if (closed || session == null)
			throw new ChainedException(KEYS[0]);
	}

	/** The kept bytes of a given stream, read again from the start; its encoding is the option's. */
	private static class BufferedSource implements StreamSource2 {

		private final TempBuffer buffer;
		private final Properties options;

		BufferedSource(TempBuffer buffer, Properties options) {
			this.buffer = buffer;
			this.options = options;
		}

		public InputStream openStream() throws ChainedException {
			try {
				return buffer.openStream();
			} catch (java.io.FileNotFoundException e) {
				throw new ChainedException(e);
			}
		}

		public String getName() {
			String encoding = options.getProperty(KEYS[1]);
			return encoding == null || encoding.trim().length() == 0 ? null : encoding;
		}

		public void close() {
		}
	}
}
