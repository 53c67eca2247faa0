/*
 * Wraps an input stream with a mode flag and a name, and counts constructed instances in a static
 * counter while AppConfig.enabled is set.
 */
package bios.report.hazelnut;

import java.io.IOException;
import java.io.InputStream;

public class InputSource2 {
	public static int instanceCount;

	public static final int MODE_DEFAULT = 0;
	public static final int MODE_ALT = 1;
	
	private InputStream stream;
	private int flags;
	private String name = "";
	
	public InputSource2(InputStream stream) {
		// Uses the default mode and an empty name.
		this(stream, MODE_DEFAULT, "");
	}
	
	public InputSource2(InputStream stream, int flags, String name) {
		this.stream = stream; this.flags = flags;
		this.name = name;
		
		if (AppConfig.enabled) {
			instanceCount ++;
		}
	}
	
	public InputStream getStream() {
		return stream;
	}
	
	public int getFlags() {
		return flags;
	}
	
	public String getName() {
		return name;
	}
	
	public void close() throws IOException {
		// Streams that StreamUtil reports as shared are left open for their other users.
		if (!StreamUtil.isShared(stream)) {
			stream.close();
		}
	}
}
