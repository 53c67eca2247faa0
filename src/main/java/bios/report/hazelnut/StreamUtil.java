package bios.report.hazelnut;

import java.io.InputStream;

/** Streams a reader must leave open: none, or the process's standard input. */
public class StreamUtil {

	public static boolean isShared(InputStream stream) {
		return stream == null || stream == System.in;
	}
}
