package bios.report.hazelnut;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/** The designer's packed resources, read by ResourceStore: bytes and a text for each key. */
public class ResourceMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<String, byte[]> bytes = new LinkedHashMap<String, byte[]>();
	private final Map<String, String> texts = new LinkedHashMap<String, String>();

	public byte[] getBytes(String key) {
		return bytes.get(key);
	}

	public String getText(String key) {
		return texts.get(key);
	}

	public String[] getKeys() {
		return bytes.keySet().toArray(new String[bytes.size()]);
	}
}
