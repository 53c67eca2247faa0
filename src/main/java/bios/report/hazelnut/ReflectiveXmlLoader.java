package bios.report.hazelnut;

import java.io.InputStream;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML source and tells a listener about it as paths: each element when it starts (onAdded) and ends
 * (onRemoved), each attribute and the text of each element (onTextChanged; an attribute is the last node of its
 * path). Runs in a thread of its own; abort() stops it at the next node.
 */
class ReflectiveXmlLoader extends DefaultHandler implements Runnable {

	private final StreamSource2 source;
	private final ElementListener listener;
	private final boolean namespaceAware;
	private ExpressionBuilder builder;
	private StringBuffer text;
	private volatile boolean aborted;
	private Exception failure;

	ReflectiveXmlLoader(StreamSource2 source, ElementListener listener, boolean namespaceAware) {
		this.source = source;
		this.listener = listener;
		this.namespaceAware = namespaceAware;
	}

	@Override
	public void run() {
		InputStream in = null;
		try {
			in = source.openStream();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(namespaceAware);
			InputSource input = new InputSource(in);
			if (source.getName() != null && java.nio.charset.Charset.isSupported(source.getName()))
				input.setEncoding(source.getName());
			builder = new ExpressionBuilder();
			text = new StringBuffer();
			factory.newSAXParser().parse(input, this);
			listener.onRefresh();
		} catch (WrappedException e) {
			// aborted
		} catch (Exception e) {
			failure = e;
		} finally {
			try {
				if (in != null)
					in.close();
				source.close();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) {
		checkAborted();
		flushText();
		builder.push(qName);
		listener.onAdded(builder.build());
		for (int i = 0; i < atts.getLength(); i++)
			listener.onTextChanged(builder.build(atts.getQName(i)), atts.getValue(i));
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		checkAborted();
		flushText();
		listener.onRemoved(builder.build());
		builder.pop();
	}

	private void flushText() {
		String s = text.toString().trim();
		text.setLength(0);
		if (s.length() > 0)
			listener.onTextChanged(builder.build(), s);
	}

	private void checkAborted() {
		if (aborted)
			throw new WrappedException(this);
	}

	public void abort() {
		aborted = true;
	}

	public boolean isAborted() {
		return aborted;
	}

	/** the error that stopped the reading, or null */
	public Exception getFailure() {
		return failure;
	}
}
