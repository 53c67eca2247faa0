/*
 * Checks the expiring LRU cache directly and through the hash value store that creates named
 * caches and sections. Entries expire after their lifetime or after idling, and a full cache
 * evicts. The store finds a value by key in a named section or, without a name, in any section.
 */
package bios.report.hazelnut;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ExpiringLruCacheTest {

	@Test
	public void cachedValueIsReusedThenExpiresAfterItsTimeToLive() throws Exception {
		CacheService store = new HashValueStore();
		store.createCache("data", 10, 1, 60, false, null, 0, 0, null);
		Object rows = new Object();
		store.putValue("ds1", rows, "data");
		assertSame(rows, store.getValue("ds1", "data"));
		assertSame(rows, store.getSectionValue("ds1", "data"));
		// Waiting just over a second must be enough for the entry to expire, so the sleep is tied
		// to the lifetime given above.
		Thread.sleep(1100);
		assertNull(store.getValue("ds1", "data"));
	}

	@Test
	public void entryIdleTooLongExpiresWhileReadEntryStays() throws Exception {
		ExpiringLruCache cache = new ExpiringLruCache("c", 10, 60, 1);
		cache.put("read", "r");
		cache.put("idle", "i");
		// The read at 600 ms restarts the read entry's idle clock, so at 1200 ms it has idled 600
		// ms and stays, while the unread entry has idled 1200 ms and is gone.
		Thread.sleep(600);
		assertSame("r", cache.get("read"));
		Thread.sleep(600);
		assertSame("r", cache.get("read"));
		assertNull(cache.get("idle"));
	}

	@Test
	public void fullCacheDropsOldestInsertedEntry() {
		ExpiringLruCache cache = new ExpiringLruCache("c", 2, 60, 60);
		cache.put("a", "1");
		cache.put("b", "2");
		cache.get("a");
		// At capacity 2, reading "a" does not protect it: adding "c" evicts "a", the first
		// inserted, not "b", the least recently read.
		cache.put("c", "3");
		assertNull(cache.get("a"));
		assertSame("2", cache.get("b"));
		assertSame("3", cache.get("c"));
	}

	@Test
	public void nestedValueIsFoundOutsideTheDefaultCache() {
		CacheService store = new HashValueStore();
		store.addSection("", 10, 60, 60, false, null, 0, 0, null);
		store.addSection("other", 10, 60, 60, false, null, 0, 0, null);
		store.put("img", "cell1", "bytes", "other");
		assertSame("bytes", store.get("img", "cell1", "other"));
		// findValue takes no section name yet finds the value stored in section "other".
		assertSame("bytes", store.findValue("img", "cell1"));
	}
}
