/*
 * Static lookups of bytes, text and keys in a ResourceMap. The map is deserialized from a
 * classpath resource on the first lookup and then reused for every later call.
 */
package bios.report.hazelnut;

import java.io.ObjectInputStream;

public class ResourceStore {
	public static int loadCount;

	private static ResourceMap cache;
	
	private static final String resourcePath;

	static {
		// Decode the masked string constant
		char[] data = "".toCharArray();
		char c;

		for (int i = 0, l = data.length; i < l; i ++) {
			c = data[i];
			// Uses the same XOR scheme, with keys chosen by character position modulo 5.
			switch (i % 5) {
			case 0: c = (char) (c ^ 99); break;
			case 1: c = (char) (c ^ 127); break;
			case 2: c = (char) (c ^ 83); break;
			case 3: c = (char) (c ^ 75); break;
			default: c = (char) (c ^ 57); break;
			}
			data[i] = c;
		}
		resourcePath = new String(data).intern();

	}
	
	private static ResourceMap loadCache() {
		// Only the first call loads the map; every later call returns the cached one.
		if (cache == null) {
			ObjectInputStream ois = null;

			try {
				ois = new ObjectInputStream(Thread.currentThread().getContextClassLoader().
						getResourceAsStream(resourcePath));
				cache = (ResourceMap) ois.readObject();
			} catch (Exception e) {
				// Any failure, such as a missing resource (a null stream) or a class mismatch,
				// leaves an empty ResourceMap cached. Lookups then do not throw, and the load is
				// never retried.
				cache = new ResourceMap();
			} finally {
				if (ois != null) {
					try {
						ois.close();
					} catch (Exception e) {
					}
				}
			}
		}
		
		return cache;
	}
	
	public static byte[] getBytes(String key) {
		return loadCache().getBytes(key);
	}
	
	public static String getText(String key) {
		return loadCache().getText(key);
	}
	
	public static String[] getKeys() {
		return loadCache().getKeys();
	}
}
