/*
 * Provides a CacheService on top of an ehcache CacheManager whose configuration text is assembled
 * in memory from the static strings table and the given host list. Each stored entry is a map:
 * putValue and getValue use one fixed key of that map, while putNestedValue and getNestedValue
 * address named fields. Lookups go through getCacheOrDefault, which falls back to the default
 * cache named by strings[1]. Caches that createCache adds under other names are recorded in
 * cacheNames, and findValue and removeByPrefix walk those after the default cache. shutdown closes
 * the manager.
 */
package bios.report.hazelnut;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.distribution.RMICacheReplicatorFactory;

public class CacheServiceImpl implements CacheService {
	private CacheManager cacheManager;
	/**
	 * Names of caches created through createCache other than the default, in creation order; stays
	 * null until the first such cache is added.
	 */
	private List cacheNames;
	private static final String[] strings;

	/**
	 * Host entries are read only when hosts is not null; extraCacheNames adds one more peer entry
	 * per host for each name.
	 */
	public CacheServiceImpl(String hosts[], String extraCacheNames[]) {
		// ExpiringLruCache.toggled, read once, makes every loop in this constructor stop after its
		// first pass.
		boolean doExit = ExpiringLruCache.toggled;
		// the cache manager configuration is built in memory
		StringBuffer stringbuffer = new StringBuffer(1000);
		stringbuffer.append(strings[13]);
		stringbuffer.append(strings[7]);
		stringbuffer.append(strings[8]);
		if (hosts != null) {
			// This call has to come before the peer list is built. The host that matches a local
			// address is set to null in the array, so the loops below leave it out, and its two
			// parts go into the separate entry written after the list.
			String localHost[] = matchLocalHost(hosts);
			ArrayList arraylist = new ArrayList();
			for (int i = 0; i < hosts.length; i++) {
				if (hosts[i] != null) {
					arraylist.add(strings[11] + hosts[i] + ""
							+ strings[1]);
				}
				if(doExit) break;
			}

			if (extraCacheNames != null) {
				for (int j = 0; j < extraCacheNames.length; j++) {
					for (int k = 0; k < hosts.length; k++) {
						if (hosts[k] != null) {
							arraylist.add(strings[11]
									+ hosts[k] + "" + extraCacheNames[j]);
						}
						if(doExit) break;
					}

					if(doExit) break;
				}

			}
			stringbuffer.append(strings[6]);
			stringbuffer.append(strings[16]);
			for (int l = 0; l < arraylist.size(); l++) {
				if (l > 0) {
					stringbuffer.append("");
				}
				stringbuffer.append((String)arraylist.get(l));
				if(doExit) break;
			}

			stringbuffer.append(strings[14]);
			// Index 0 is null when no host matched a local address, and in that case the extra
			// entry is omitted.
			if (localHost[0] != null) {
				stringbuffer.append(strings[10]);
				stringbuffer.append(strings[12]).append(localHost[0]).append(strings[9]).append(localHost[1])
						.append(strings[14]);
			}
		}
		stringbuffer.append(strings[5]);
		stringbuffer.append(strings[15]);
		// CacheManager.create reads the assembled configuration from an in-memory stream; getBytes
		// encodes the text with the platform default charset.
		cacheManager = CacheManager.create(new ByteArrayInputStream(stringbuffer.toString().getBytes()));
	}

	/**
	 * Finds the first entry whose address part belongs to this machine, clears that entry
	 * in the given array and returns its two parts.
	 */
	private String[] matchLocalHost(String hosts[]) {
		boolean doExit = ExpiringLruCache.toggled;
		String matchedAddress = null;
		String matchedPart = null;
		ArrayList arraylist = new ArrayList();
		NetworkInterface networkinterface = null;
		InetAddress inetaddress = null;
		try {
			// Collects the text form of each non-loopback address that passes the filter, across
			// all network interfaces.
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			if (null != interfaces) {
				while (interfaces.hasMoreElements()) {
					networkinterface = (NetworkInterface)interfaces.nextElement();
					Enumeration<InetAddress> addresses = networkinterface.getInetAddresses();
					if (null != addresses) {
						while (addresses.hasMoreElements()) {
							inetaddress = (InetAddress)addresses.nextElement();
							try {
								if (!inetaddress.isLoopbackAddress()
										&& -1 == inetaddress.getHostAddress().indexOf(
												"")) {
									arraylist.add(inetaddress.getHostAddress());
								}
							} catch (Exception exception) {
								throw exception;
							}
							if(doExit) break;
						}

					}
					if(doExit) break;
				}
			}
		} catch (Exception ignored) {
			// a failed address lookup leaves the local address list as it is
		} 

		// Only the first host that matches is used, because the outer loop stops as soon as
		// matchedAddress is set.
		for (int i = 0; i < hosts.length; i++) {
			String parts[] = hosts[i].split("");
			Iterator<String> iterator = arraylist.iterator();
			while (iterator.hasNext()) {
				String address = (String)iterator.next();
				try {
					// Each address is compared with the trimmed first part of the entry; the
					// second part, also trimmed, is returned along with it.
					if (address.equals(parts[0].trim())) {
						matchedAddress = address;
						matchedPart = parts[1].trim();
						hosts[i] = null;
					}
					if (doExit || matchedAddress != null) {
						break;
					}
				} catch (Exception exception) {
					throw exception;
				}
			}
			if (matchedAddress != null) break;
			if(doExit) break;
		} 
		return (new String[] { matchedAddress, matchedPart });

	}

	@Override
	public void createCache(String name, int maxElementsInMemory, int timeToLiveSeconds, int timeToIdleSeconds,
			boolean overflowToDisk, String diskStorePath, int maxElementsOnDisk, int diskSpoolBufferSizeMB,
			String replicationHosts[]) {
		// ehcache 2 takes the disk store path with the other settings (the manager's disk store has the last word)
		Cache cache = new Cache(name, maxElementsInMemory, null, overflowToDisk, diskStorePath, false, timeToLiveSeconds,
				timeToIdleSeconds, false, 120, null);
		// Disk limits are applied only when overflow to disk is on. The constructor itself sets
		// the memory size, no eviction policy, non-eternal entries with the given time-to-live and
		// time-to-idle, no disk persistence and a 120-second disk expiry interval.
		if (overflowToDisk) {
			cache.getCacheConfiguration().setMaxElementsOnDisk(maxElementsOnDisk);
			cache.getCacheConfiguration().setDiskSpoolBufferSizeMB(diskSpoolBufferSizeMB);
		}
		// Any non-null replicationHosts array, even an empty one, registers an RMI replicator
		// built from empty properties; the array's contents are not read here.
		if (replicationHosts != null) {
			cache.getCacheEventNotificationService().registerListener(
					(new RMICacheReplicatorFactory()).createCacheEventListener(new Properties()));
		}
		cacheManager.addCache(cache);
		// The default cache is not recorded, so findValue and removeByPrefix do not visit it
		// twice; other names are appended in creation order, duplicates included.
		if (!CacheServiceImpl.strings[1].equals(name)) {
			if (cacheNames == null) {
				cacheNames = new ArrayList(5);
			}
			cacheNames.add(name);
		}
	}

	@Override
	public void putValue(String key, Object value, String cacheName) {
		boolean doExit = ExpiringLruCache.toggled;
		Cache cache = getCacheOrDefault(cacheName);
		// A null value removes the key instead of storing it; only when toggled is set does the
		// call go on to store a map holding null.
		if (value == null) {
			cache.remove(key);
			if(!doExit) return;
		}
		// The value is wrapped in a fresh single-entry map under strings[4], the key that getValue
		// reads. This replaces any fields that putNestedValue wrote for this key.
		HashMap<String, Object> hashmap = new HashMap<String, Object>();
		hashmap.put(CacheServiceImpl.strings[4], value);
		cache.put(new Element(key, hashmap));
	}

	@Override
	public void putNestedValue(String key, String field, Object value, String cacheName) {
		boolean doExit = ExpiringLruCache.toggled;
		Cache cache = getCacheOrDefault(cacheName);
		Map<String, Object> map = getValueMap(key, cache);
		// An existing map is changed in place and is not put back into the cache; a new map is
		// created only when the key is absent.
		if (map != null) {
			map.put(field, value);
			if (!doExit) return;
		}
		HashMap<String, Object> hashmap = new HashMap<String, Object>();
		hashmap.put(field, value);
		cache.put(new Element(key, hashmap));
	}

	@Override
	public Object getValue(String key, String cacheName) {
		Cache cache = getCacheOrDefault(cacheName);
		Map<String, Object> map = getValueMap(key, cache);
		if (map != null) {
			// Only the strings[4] field is returned, so a key written only through putNestedValue
			// gives null here unless one of its fields has that name.
			return map.get(CacheServiceImpl.strings[4]);
		} else {
			return null;
		}
	}

	@Override
	public Object getNestedValue(String key, String field, String cacheName) {
		Cache cache = getCacheOrDefault(cacheName);
		Map<String, Object> map = getValueMap(key, cache);
		if (map != null) {
			return map.get(field);
		} else {
			return null;
		}
	}

	@Override
	public Object findValue(String key, String field) {
		boolean doExit = ExpiringLruCache.toggled;
		// The default cache is searched first, then each recorded cache in creation order. The
		// first non-null field value wins, so a stored null looks the same as a miss.
		Object value = getNestedValue(key, field, CacheServiceImpl.strings[1]);
		if (value != null) {
			return value;
		}
		if (cacheNames != null) {
			int i = 0;
			for (int j = cacheNames.size(); i < j; i++) {
				String cacheName = (String)cacheNames.get(i);
				Object found = getNestedValue(key, field, cacheName);
				if (found != null) {
					return found;
				}
				if(doExit) break;
			}

		}
		return null;
	}

	private Cache getCacheOrDefault(String cacheName) {
		// A null or blank name selects the default cache. An unknown name logs a warning and also
		// falls back to the default cache, so null comes back only when the default cache itself
		// is absent.
		if (cacheName == null || cacheName.trim().length() == 0) {
			cacheName = CacheServiceImpl.strings[1];
		}
		Cache cache = cacheManager.getCache(cacheName);
		if (cache == null) {
			LogUtil.logWarning(CacheServiceImpl.strings[2] + cacheName
					+ CacheServiceImpl.strings[0], true);
			cache = cacheManager.getCache(CacheServiceImpl.strings[1]);
		}
		return cache;
	}

	@SuppressWarnings("unchecked")
	private Map getValueMap(String key, Cache cache) {
		// Every put in this class stores a map, so the stored value is cast to Map; an absent key
		// gives null.
		Element element = cache.get(key);
		if (element != null) {
			return (Map)element.getObjectValue();
		} else {
			return null;
		}
	}

	@Override
	public void removeByPrefix(String prefix) {
		boolean doExit = ExpiringLruCache.toggled;
		if (prefix == null) {
			return;
		}
		// Keys are split with strings[3] as a regular expression, and only the first piece has to
		// equal prefix exactly, so matching is by whole leading segment, not by raw text prefix.
		Cache cache = getCacheOrDefault(CacheServiceImpl.strings[1]);
		List list = cache.getKeys();
		int i = 0;
		for (int j = list.size(); i < j; i++) {
			String key = (String)list.get(i);
			String parts[] = key.split(CacheServiceImpl.strings[3]);
			if (prefix.equals(parts[0])) {
				cache.remove(key);
			}
			if(doExit) break;
		}

		// The same removal is repeated in every recorded cache; a name whose cache is gone
		// resolves to the default cache through getCacheOrDefault.
		if (cacheNames != null) {
			int k = 0;
			for (int l = cacheNames.size(); k < l; k++) {
				cache = getCacheOrDefault((String)cacheNames.get(k));
				list = cache.getKeys();
				int m = 0;
				for (int n = list.size(); m < n; m++) {
					String key = (String)list.get(m);
					String parts[] = key.split(CacheServiceImpl.strings[3]);
					if (prefix.equals(parts[0])) {
						cache.remove(key);
					}
					if(doExit) break;
				}
				if(doExit) return;

			}
		}
	}

	@Override
	public void shutdown() {
		// Shuts down the shared CacheManager together with all the caches it holds.
		cacheManager.shutdown();
	}

	// Decodes the masked string table.
	static {
		String decoded[] = new String[17];
		int j = 0;
		String text = "";
		int i = -1;
		// Seventeen slots are filled in order, with i stepping from -1 to 15: the first pass fills
		// slot 0, and the last fills slot 16, publishes the array and leaves the loop.
		decode: do {
			int k = i;
			char chars[] = text.toCharArray();
			int l = chars.length;
			for (int pos = 0; l > pos; pos++) {
				char ch = chars[pos];
				switch (pos % 5) {
				case 0:
					ch = (char)(ch ^ 0x65);
					break;
				case 1:
					ch = (char)(ch ^ 0x1);
					break;
				case 2:
					ch = (char)(ch ^ 0x1);
					break; 
				case 3:
					ch = (char)(ch ^ 0x66);
					break; 
				default:
					ch = (char)(ch ^ 0x21);
					break; 
				}
				chars[pos] = ch;
			}

			text = (new String(chars)).intern();
			switch (k) {
			case 0:
				decoded[j] = text;
				j = 2;
				text = "";
				i = 1;
				break;
			case 1:
				decoded[j] = text;
				j = 3;
				text = "";
				i = 2;
				break;
			case 2:
				decoded[j] = text;
				j = 4;
				text = "";
				i = 3;
				break;
			case 3:
				decoded[j] = text;
				j = 5;
				text = "";
				i = 4;
				break;
			case 4:
				decoded[j] = text;
				j = 6;
				text = "";
				i = 5;
				break;
			case 5:
				decoded[j] = text;
				j = 7;
				text = "";
				i = 6;
				break;
			case 6:
				decoded[j] = text;
				j = 8;
				text = "";
				i = 7;
				break;
			case 7:
				decoded[j] = text;
				j = 9;
				text = "";
				i = 8;
				break;
			case 8:
				decoded[j] = text;
				j = 10;
				text = "";
				i = 9;
				break;
			case 9:
				decoded[j] = text;
				j = 11;
				text = "";
				i = 10;
				break;
			case 10:
				decoded[j] = text;
				j = 12;
				text = "";
				i = 11;
				break;
			case 11:
				decoded[j] = text;
				j = 13;
				text = "";
				i = 12;
				break;
			case 12:
				decoded[j] = text;
				j = 14;
				text = "";
				i = 13;
				break;
			case 13:
				decoded[j] = text;
				j = 15;
				text = "";
				i = 14;
				break;
			case 14:
				decoded[j] = text;
				j = 16;
				text = "";
				i = 15;
				break;
			case 15:
				decoded[j] = text;
				strings = decoded;
				break decode;

			default:
				decoded[j] = text;
				j = 1;
				text = "";
				i = 0;
				break;
			}
		} while (true);
	}
}
