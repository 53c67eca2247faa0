package bios.report.hazelnut;

/**
 * A store of named caches whose entries are maps of values. The operations go by
 * three sets of names (cache/value, section/entry and the short get/put); each
 * name leads to its twin, so an implementation writes one of each pair.
 */
public interface CacheService {

	default void createCache(String name, int maxElementsInMemory, int timeToLiveSeconds, int timeToIdleSeconds,
			boolean overflowToDisk, String diskStorePath, int maxElementsOnDisk, int diskSpoolBufferSizeMB,
			String[] replicationHosts) {
		addSection(name, maxElementsInMemory, timeToLiveSeconds, timeToIdleSeconds, overflowToDisk, diskStorePath,
				maxElementsOnDisk, diskSpoolBufferSizeMB, replicationHosts);
	}

	default void addSection(String name, int maxElementsInMemory, int timeToLiveSeconds, int timeToIdleSeconds,
			boolean overflowToDisk, String diskStorePath, int maxElementsOnDisk, int diskSpoolBufferSizeMB,
			String[] replicationHosts) {
		createCache(name, maxElementsInMemory, timeToLiveSeconds, timeToIdleSeconds, overflowToDisk, diskStorePath,
				maxElementsOnDisk, diskSpoolBufferSizeMB, replicationHosts);
	}

	default void putValue(String key, Object value, String cacheName) {
		setSectionValue(key, value, cacheName);
	}

	default void setSectionValue(String key, Object value, String cacheName) {
		putValue(key, value, cacheName);
	}

	default void putNestedValue(String key, String field, Object value, String cacheName) {
		setValue(key, field, value, cacheName);
	}

	default void setValue(String key, String field, Object value, String cacheName) {
		putNestedValue(key, field, value, cacheName);
	}

	default void put(String key, String field, Object value, String cacheName) {
		putNestedValue(key, field, value, cacheName);
	}

	default Object getValue(String key, String cacheName) {
		return getSectionValue(key, cacheName);
	}

	default Object getSectionValue(String key, String cacheName) {
		return getValue(key, cacheName);
	}

	default Object getNestedValue(String key, String field, String cacheName) {
		return getValue(key, field, cacheName);
	}

	default Object getValue(String key, String field, String cacheName) {
		return getNestedValue(key, field, cacheName);
	}

	default Object get(String key, String field, String cacheName) {
		return getNestedValue(key, field, cacheName);
	}

	/** Looks for the field of the entry in the default cache first, then in the others. */
	Object findValue(String key, String field);

	default void removeByPrefix(String prefix) {
		removeEntries(prefix);
	}

	default void removeEntries(String prefix) {
		removeByPrefix(prefix);
	}

	default void shutdown() {
		clear();
	}

	default void clear() {
		shutdown();
	}
}
