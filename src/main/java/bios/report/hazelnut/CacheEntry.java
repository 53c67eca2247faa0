package bios.report.hazelnut;

/** An entry of an ExpiringLruCache: its value, when it was put and when it was last read. */
public class CacheEntry {
	final ExpiringLruCache owner;
	final String key;
	final Object value;
	final long createdAt;
	long lastAccess;

	CacheEntry(ExpiringLruCache owner, String key, Object value) {
		this.owner = owner;
		this.key = key;
		this.value = value;
		this.createdAt = System.currentTimeMillis();
		this.lastAccess = this.createdAt;
	}

	@Override
	public String toString() {
		return key + "=" + value;
	}
}
