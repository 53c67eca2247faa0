/*
 * Implements CacheService over named ExpiringLruCache sections, each added by addSection. Every
 * cached name maps to a HashMap of keys to values. setSectionValue and getSectionValue use the
 * fixed key strings[1], while setValue and getValue use the caller's key. All lookups go through
 * getSection, which sends blank or unknown section names to section strings[0], so that section
 * must be added before use. findValue and removeEntries check section strings[0] first and then
 * the other sections.
 */
package bios.report.hazelnut;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HashValueStore implements CacheService
{
	/**
	 * Maps section name to its cache; Hashtable synchronizes each single get or put.
	 */
	private Hashtable sections;
	
	public HashValueStore()
	{
		sections = new Hashtable();
	}
	
	/**
	 * 
	 * @see bios.report.hazelnut.CacheService#addSection(java.lang.String, int, int, int, boolean, java.lang.String, int, int, java.lang.String[])
	 */
	@Override
	public void addSection(String name, int expectedElements, int maxSecondsToLive, int maxSecondsIdle, boolean overflowToDisk, String diskPath, int diskCapacity, int diskExpiryThreadInterval, String[] diskNumOfElementsInMemory)
	{
		// Only name, size, time-to-live and idle time reach the cache; the disk arguments are not
		// passed on.
		ExpiringLruCache cache = new ExpiringLruCache(name, expectedElements, maxSecondsToLive, maxSecondsIdle);
		// Adding a name that already exists replaces the earlier cache and drops its entries.
		sections.put(name, cache);
	}
	
	/**
	 * @see bios.report.hazelnut.CacheService#setSectionValue(java.lang.String, java.lang.Object, java.lang.String)
	 */
	@Override
	public void setSectionValue(String name, Object value, String section)
	{
		ExpiringLruCache cache = getSection(section);
		
		if( value == null )
		{
			cache.remove(name);
			//no need to add new item
			if( !ExpiringLruCache.toggled )
				return;
		}
		
		//prepare a map and put to cache
		Map m = new HashMap();
		m.put(strings[1], value);
		// Puts a new map, which replaces any earlier map under name along with its other keys.
		cache.put(name, m);
	}

	@Override
	public void setValue(String name, String key, Object value, String section)
	{
		ExpiringLruCache cache = getSection(section);
		Map m = (Map)cache.get(name);
		if( m != null )
		{
			// Updates the existing map in place, so other keys stored under the same name are
			// kept.
			m.put(key, value);
			if( !ExpiringLruCache.toggled )
				return;
		}

		// No map exists under name yet, so one is created holding just this key.
		m= new HashMap();
		m.put(key, value);
		cache.put(name, m);		
	}

	@Override
	public Object getSectionValue(String name, String section)
	{
		ExpiringLruCache cache = getSection(section);
		Map m = (Map) cache.get(name);
		// Returns null when name has no map in the section.
		return m != null ? m.get(strings[1]) : null;
	}

	@Override
	public Object getValue(String name, String key, String section)
	{
		ExpiringLruCache cache = getSection(section);
		Map m = (Map) cache.get(name);
		return m != null ? m.get(key) : null;
	}
	
	@Override
	public Object findValue(String name, String key)
	{
		//search Default section
		Object retval = getValue(name, key, strings[0]); 
		// A hit in section strings[0] returns without scanning the other sections.
		if( retval != null )
			return retval;

		//search others
		if( sections.size() > 1 )
		{
			// Hashtable key order is not defined, so when several sections hold the same name and
			// key, which value is returned is not fixed.
			Iterator iter = sections.keySet().iterator();
			while(iter.hasNext())
			{
				String currSection = (String)iter.next();
				if( !strings[0].equals(currSection) )
				{
					retval = getValue(name, key, currSection); 
					if( retval != null )
						return retval;
				}
				
				if( ExpiringLruCache.toggled )
					break;
			}
		}	

		return null;
	}

	/**
	 * private -- gets section for a particular name. if invalid, uses default
	 */
	private ExpiringLruCache getSection(String section)
	{
		// Null or whitespace-only names go to section strings[0].
		if( section == null || section.trim().length() == 0 )
			section = strings[0];

		ExpiringLruCache cache = (ExpiringLruCache) sections.get(section);
		// An unknown section logs a warning and falls back to strings[0]; if that section is also
		// missing, null is returned and the caller fails on it.
		if( cache == null )
		{
			LogUtil.logWarning(strings[3] + section + strings[2], true);
			cache = (ExpiringLruCache) sections.get(strings[0]);
		}
		
		return cache;
	}

	/**
	 * @see bios.report.hazelnut.CacheService#removeEntries(java.lang.String)
	 */
	@Override
	public void removeEntries(String baseElem)
	{
		if( baseElem == null  )
			return;
		
		//search Default section
		ExpiringLruCache cache = getSection(strings[0]);
		List keys = cache.keys();
		for(int i=0; i<keys.size(); i++)
		{
			String key = (String)keys.get(i);
			// String.split treats strings[4] as a regex; a key with no match gives keyParts[0]
			// equal to the whole key.
			String keyParts[] = key.split(strings[4]);
			String ke = keyParts[0];
			if( baseElem.equals(ke) )
				cache.remove(key);
			
			if( ExpiringLruCache.toggled )
				break;
		}
		
		//search others
		if( sections.size() > 1 )
		{
			Iterator iter = sections.keySet().iterator();
			while(iter.hasNext())
			{
				String currSection = (String)iter.next();
				if( !strings[0].equals(currSection) )
				{
					// currSection came from the table, so getSection returns its cache without
					// falling back.
					cache = getSection(currSection);
					keys = cache.keys();
					for(int i=0; i<keys.size(); i++)
					{
						String key = (String)keys.get(i);
						String keyParts[] = key.split(strings[4]);
						String ke = keyParts[0];
						if( baseElem.equals(ke) )
							cache.remove(key);
						
						if( ExpiringLruCache.toggled )
							break;
					}
				}
				
				if( ExpiringLruCache.toggled )
					break;
			}
		}
	}
	
	/**
	 * @see bios.report.hazelnut.CacheService#clear()
	 */
	@Override
	public void clear()
	{
		// Removes every section, including strings[0], so getSection returns null until addSection
		// is called again.
		sections.clear();
	}
	
	/**
	 * static fields
	 */
	 private static final String[] strings;
	 /**
	  * Same per-char XOR scheme, with a five-constant key cycle chosen by index mod 5, followed by
	  * intern().
	  */
	 private static String decryptStrings(String s)
	 {
		 char[] ach = s.toCharArray();
		 for( int i = 0, j = ach.length; i < j; i++ )
		 {
			 char c = ach[i];
			 switch( i % 5 )
			 {
			 case 0:
				 c ^= 's';
				 break;

			 case 1:
				 c ^= '-';
				 break;

			 case 2:
				 c ^= 'D';
				 break;

			 case 3:
				 c ^= 'E';
				 break;

			 default:
				 c ^= 't';
				 break;
			 }
			 ach[i] = c;
		 }

		 return (new String(ach)).intern();
	 }

	 static 
	 {
		 String as[] = new String[5];
		 int i = -1;
		 as[++i] = decryptStrings("");
		 as[++i] = decryptStrings("");
		 as[++i] = decryptStrings("");
		 as[++i] = decryptStrings("");
		 as[++i] = decryptStrings("");
		 strings = as;
	 }

}
