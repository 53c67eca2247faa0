/*
 * Runnable that performs one HTTP request on behalf of an HttpRequest owner, keeping all
 * connection state on that owner through HttpRequest's static accessors. It opens a connection to
 * the owner's URL and sets the method and headers from the requestParts table. It then writes the
 * owner's body and stores the read response back on the owner. Any exception is kept for the
 * caller to fetch with getFailure after run returns. When the owner holds a connection at that
 * point, its error stream is wrapped as the response instead.
 */
package bios.report.hazelnut;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class HttpPostTask implements Runnable {
	final HttpRequest owner;
	
	private Exception failure;
	
	HttpPostTask(HttpRequest owner) {
		this.owner = owner;
		this.failure = null;
	}
	
	Exception getFailure() {
		return failure;
	}
	
	@Override
	public void run() {
		try {
			// Cleared on every run so that a reused task does not report an earlier run's failure.
			failure = null;
			URL url = new URL(HttpRequest.getUrl(owner));
			HttpRequest.setConnection(owner, (HttpURLConnection) url.openConnection());
			HttpRequest.getConnection(owner).setRequestMethod(requestParts[6]);
			// This header's value is the body's length in chars, which equals the sent byte count
			// only when every char encodes to one byte.
			HttpRequest.getConnection(owner).setRequestProperty(requestParts[3],
				String.valueOf(HttpRequest.getBody(owner).length()));
			HttpRequest.getConnection(owner).setRequestProperty(requestParts[4], requestParts[5]);
			HttpRequest.getConnection(owner).setRequestProperty(requestParts[0], requestParts[1]);
			HttpRequest.getConnection(owner).setRequestProperty(requestParts[2],
				HttpRequest.getContentType(owner));
			HttpRequest.getConnection(owner).setDoOutput(true);
			
			// The body is written and flushed before getInputStream, which is what sends the
			// request and waits for the reply.
			PrintWriter pw = new PrintWriter(HttpRequest.getConnection(owner).getOutputStream());
			pw.write(HttpRequest.getBody(owner));
			pw.flush();
			
			// Once the output stream has been opened the connection is already established, so
			// URLConnection ignores this call.
			HttpRequest.getConnection(owner).connect();
			HttpRequest.setResponse(owner,
				new InputSource2(HttpRequest.readResponse(owner,
				HttpRequest.getConnection(owner).getInputStream())));
		}
		catch (MalformedURLException me) {
			// An error-stream response is built only if the owner holds a connection; the 1 and
			// the exception message are passed along with it.
			if (!BuildFlags2.isNull(HttpRequest.getConnection(owner))) {
				HttpRequest.setResponse(owner,
					new InputSource2(HttpRequest.getConnection(owner).getErrorStream(),
					1, me.getMessage()));
			}
			failure = me;
		}
		catch (IOException ie) {
			if (!BuildFlags2.isNull(HttpRequest.getConnection(owner))) {
				HttpRequest.setResponse(owner,
					new InputSource2(HttpRequest.getConnection(owner).getErrorStream(),
					1, ie.getMessage()));
			}
			failure = ie;
		}
		catch (Exception e) {
			if (!BuildFlags2.isNull(HttpRequest.getConnection(owner))) {
				HttpRequest.setResponse(owner,
					new InputSource2(HttpRequest.getConnection(owner).getErrorStream(),
					1, e.getMessage()));
			}
			failure = e;
		}
	}
	
	/**
	 * Seven-entry table: slot 6 is the request method, slot 3 names the header that gets the body
	 * length, slot 2 names the header that gets the content type, and slots 0/1 and 4/5 are header
	 * name/value pairs.
	 */
	private static final String[] requestParts;

	// decodes the request method and header strings
	static {
		String[] dp = new String[7];
		String[] dpt = dp;
		int slot = 0;
		String src = "";
		int dtt = -1;
		// Each pass XORs the current source string with keys cycling over five values by index mod
		// 5 and stores the result at slot. The state then picks the next slot: state -1 fills slot
		// 0, states 0 to 4 fill slots 1 to 5, and state 5 fills slot 6 and leaves the loop.
		for (;;){
			int dti = dtt;
			char[] dc = src.toCharArray();
			for (int di = 0, dl = dc.length; dl > di; di++){
				int dk;
				switch (di%5){
					case 0:{
						dk = 41;
						break;
					}
					case 1:{
						dk = 11;
						break;
					}
					case 2:{
						dk = 53;
						break;
					}
					case 3:{
						dk = 68;
						break;
					}
					default:{
						dk = 98;
						break;
					}
				}
				dc[di] = (char)(dc[di] ^ dk);
			}
			String de = new String(dc).intern();
			switch (dti){
				case 0:{
					dpt[slot] = de;
					dpt = dp;
					slot = 2;
					src = "";
					dtt = 1;
					continue;
				}
				case 1:{
					dpt[slot] = de;
					dpt = dp;
					slot = 3;
					src = "";
					dtt = 2;
					continue;
				}
				case 2:{
					dpt[slot] = de;
					dpt = dp;
					slot = 4;
					src = "";
					dtt = 3;
					continue;
				}
				case 3:{
					dpt[slot] = de;
					dpt = dp;
					slot = 5;
					src = "";
					dtt = 4;
					continue;
				}
				case 4:{
					dpt[slot] = de;
					dpt = dp;
					slot = 6;
					src = "";
					dtt = 5;
					continue;
				}
				case 5:{
					dpt[slot] = de;
					break;
				}
				default:{
					dpt[slot] = de;
					dpt = dp;
					slot = 1;
					src = "";
					dtt = 0;
					continue;
				}
			}
			break;
		}
		requestParts = dp;
	}
}
