package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The option maps of the open web-service parameter panels: a panel registers its map while it is shown, and a
 * text field takes as default the value another open panel holds for the same name.
 */
public class CacheRegistry {

	public static boolean enabled;
	public static boolean controlFlag;
	public static boolean suppressed;

	private static CacheRegistry instance;

	private final List maps = new ArrayList();

	public static synchronized CacheRegistry getInstance() {
		if (instance == null)
			instance = new CacheRegistry();
		return instance;
	}

	public synchronized void register(Map map) {
		if (map != null && !maps.contains(map))
			maps.add(map);
	}

	public synchronized void remove(Map map) {
		maps.remove(map);
	}

	/** the value the latest registered map holds for a name, else the fallback */
	public synchronized String lookup(String name, String fallback) {
		for (int i = maps.size() - 1; name != null && i >= 0; i--) {
			Object value = ((Map) maps.get(i)).get(name);
			if (value != null)
				return String.valueOf(value);
		}
		return fallback == null ? "" : fallback;
	}

	public synchronized void release() {
		if (maps.size() > 0)
			maps.remove(maps.size() - 1);
	}

	public synchronized void flush() {
		maps.clear();
	}

	public synchronized void clear() {
		maps.clear();
	}
}
