/*
 * Holds the URL, body and content type of one HTTP request and runs the request through an
 * HttpPostTask on its own thread. The package-level static accessors expose these fields, the
 * connection and the response slot to other package code. fetch waits for the thread, turns any
 * failure the task recorded into an Exception, and returns the response last stored through
 * setResponse, or null if none was stored before the wait ended.
 */
package bios.report.hazelnut;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpRequest {

	private String url = "";
	private String body = "";
	private String contentType = "";
	
	private HttpURLConnection connection;
	private InputSource2 response;
	
	public HttpRequest(String url, String body, String contentType) {
		this.url = url;
		this.body = body;
		this.contentType = contentType;
	}
	
	public HttpRequest() {
	}

	public void setBody(String body) {
		this.body = body;
	}
	
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	public InputSource2 fetch(final long timeout) throws Exception {
		HttpPostTask task = new HttpPostTask(this);
		Thread t = new Thread(task);
		t.start();
		try {
			// A timeout of 0 joins without limit; any other value is raised to at least 60000 ms,
			// so fetch(5000) still waits up to a minute while fetch(90000) waits 90 seconds.
			t.join(timeout == 0 ? 0 : Math.max(6000*10, timeout));
		}
		catch(InterruptedException e) {
		}
		try {
			Throwable t2 = task.getFailure();
			if(t2 != null)
				throw new Exception(t2.getMessage());
		}
		catch(InterruptedException e) {
			throw e;
		}
		return response;
	}

	/**
	 * Peeks at the start of the stream by reading until a 4000-byte buffer is full or the stream
	 * ends. Nothing read returns the stream itself, and a full buffer is replayed ahead of the
	 * rest. A short read is handed to ResponseParser, and when isComplete() is true an Exception
	 * carrying its description and the raw text is thrown.
	 */
	private InputStream readResponse(InputStream is) throws Exception {
		if (false)
			throw new IOException();
		byte[] BUFFER = new byte[4000];
		for (;;)
			try {
				int pos = 0;
				int bytesRead;
				while ((bytesRead = is.read(BUFFER, pos, BUFFER.length - pos)) >= 0)
					if ((pos += bytesRead) == BUFFER.length)
						break;
				if (pos == 0)
					break;
				if (pos < BUFFER.length) {
					ByteArrayInputStream bais = new ByteArrayInputStream(BUFFER, 0, pos);
					ResponseParser parser = new ResponseParser();
					parser.load(bais);
					if (parser.isComplete())
						throw new Exception(parser.describe()+'\n'+new String(BUFFER, 0, pos));
					else {
						// Copying to an array of exactly pos bytes keeps the unused buffer tail
						// out of the replayed prefix.
						byte[] BUFFER2 = new byte[pos];
						System.arraycopy(BUFFER, 0, BUFFER2, 0, pos);
						return new PrefixedInputStream(BUFFER2, is);
					}
				}
				return new PrefixedInputStream(BUFFER, is);
			} catch (IOException e) {
				throw e;
			}
		return is;
	}
	
	static String getUrl(HttpRequest w) {
		return w.url;
	}

	static HttpURLConnection setConnection(HttpRequest w, HttpURLConnection c) {
		return w.connection = c;
	}
	static HttpURLConnection getConnection(HttpRequest w) {
		return w.connection;
	}

	static String getBody(HttpRequest w) {
		return w.body;
	}

	static String getContentType(HttpRequest w) {
		return w.contentType;
	}

	static InputSource2 setResponse(HttpRequest w, InputSource2 response) {
		return w.response = response;
	}

	static InputStream readResponse(HttpRequest w, InputStream is) throws Exception {
		return w.readResponse(is);
	}

}
