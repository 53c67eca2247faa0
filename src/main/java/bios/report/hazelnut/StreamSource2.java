/*
 * Contract for a named input source that can be opened and closed, both throwing ChainedException.
 */
package bios.report.hazelnut;

import java.io.InputStream;

public interface StreamSource2
{

	/**
	 * opens stream
	 */
	public InputStream openStream() throws ChainedException;
	
	public String getName();
	
	public void close() throws ChainedException;
}
