/*
 * Keeps string-keyed values in a bounded map that drops an entry once its age passes the time to
 * live, or once it goes unread longer than the idle timeout. Two linked lists shadow the map, one
 * in insertion order and one in read order, so the oldest and the least recently read entries sit
 * at their heads. Each get and put first sweeps expired entries, and eviction always goes through
 * remove so the map and both lists stay in step.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ExpiringLruCache
{
  /**
   * The map and both lists must hold the same entries; remove and clear update all three.
   */
  private HashMap entries;
  private LinkedList insertionOrder;
  /**
   * Ordered from least to most recently read; get moves a hit to the tail.
   */
  private LinkedList accessOrder;
  private int timeToLive;
  private int idleTimeout;
  public int maxSize;
  public static boolean toggled;
  private String name;

  public ExpiringLruCache(String name, int maxSize, int timeToLiveSeconds, int idleTimeoutSeconds)
  {
    this.name = name;
    this.maxSize = (maxSize >= 1 ? maxSize : 50);
    // Limits are kept in milliseconds, e.g. 13 seconds becomes 13000.
    this.timeToLive = (timeToLiveSeconds * 1000);
    this.idleTimeout = (idleTimeoutSeconds * 1000);
    this.entries = new HashMap(maxSize);
    this.insertionOrder = new LinkedList();
    this.accessOrder = new LinkedList();
  }

  public String getName() {
    return this.name;
  }

  /**
   * Returns a copy of the keys, so later cache changes leave the returned list as it is.
   */
  public List keys() {
    return new ArrayList(this.entries.keySet());
  }

  /**
   * Sweeping first means a stale entry is never returned. Null means either a missing key or a
   * stored null value.
   */
  public synchronized Object get(String key)
  {
    evictExpired();
    CacheEntry entry = (CacheEntry)this.entries.get(key);
    if (entry != null) {
      entry.lastAccess = System.currentTimeMillis();
      this.accessOrder.remove(entry);
      this.accessOrder.add(entry);
      return entry.value;
    }
    return null;
  }

  /**
   * An existing key is removed first, so it restarts its time to live and goes to the tails of
   * both lists.
   */
  public synchronized void put(String key, Object value) {
    boolean bool = toggled;
    evictExpired();
    if (this.entries.containsKey(key)) remove(key);

    // Drop the oldest inserted entries until there is room
    while (this.entries.size() >= this.maxSize) {
      // Eviction follows insertion order rather than reads, so a much-read entry can still go
      // first.
      Object oldest = this.insertionOrder.getFirst();
      remove(((CacheEntry)oldest).key);
      if (bool) {
        break;
      }
    }

    CacheEntry entry = new CacheEntry(this, key, value);
    this.entries.put(key, entry);
    this.insertionOrder.add(entry);
    this.accessOrder.add(entry);
    onPut(key, value);
    if (Expression.enabled) toggled = !bool;
  }

  /**
   * onRemove fires even for an absent key, and then it gets a null value.
   */
  public synchronized void remove(String key) {
    Object removed = this.entries.remove(key);
    if (removed != null) {
      this.insertionOrder.remove(removed);
      this.accessOrder.remove(removed);
    }
    onRemove(key, removed);
  }

  protected void onPut(String key, Object value)
  {
  }

  protected void onRemove(String key, Object value)
  {
  }

  /**
   * Clears everything without calling onRemove.
   */
  public synchronized void clear() {
    this.entries.clear();
    this.insertionOrder.clear();
    this.accessOrder.clear();
  }

  // Removes entries past their time to live, then entries idle for too long
  private synchronized void evictExpired() {
    boolean bool = toggled;
    // Each loop stops at the first entry within its limit, since entries behind it are newer; an
    // age exactly equal to the limit still counts as live.
    while (this.insertionOrder.size() > 0) {
      CacheEntry entry = (CacheEntry)this.insertionOrder.getFirst();
      if (System.currentTimeMillis() - entry.createdAt <= this.timeToLive)
        break;
      remove(entry.key);
      if (bool) {
        break;
      }
    }
    while (this.accessOrder.size() > 0) {
      CacheEntry entry = (CacheEntry)this.accessOrder.getFirst();
      if (System.currentTimeMillis() - entry.lastAccess <= this.idleTimeout)
        break;
      remove(entry.key);
      if (bool)
        break;
    }
  }

  /**
   * With capacity 3, a 13 s life and an 8 s idle limit, the fourth put evicts the first key. At 10
   * s the two unread keys have idled out while the key read at 5 s stays. At 15 s that key passes
   * its age limit, so the last get prints null.
   */
  public static void main(String[] args) throws Exception
  {
    boolean bool = toggled;
    ExpiringLruCache cache = new ExpiringLruCache(STRINGS[7], 3, 13, 8);
    cache.put(STRINGS[0], STRINGS[2]);
    cache.put(STRINGS[6], STRINGS[5]);
    cache.put(STRINGS[8], STRINGS[1]);
    cache.put(STRINGS[4], STRINGS[3]);
    System.out.println(cache.entries);
    System.out.println(cache.insertionOrder);
    System.out.println(cache.accessOrder);
    Thread.sleep(5000L);
    System.out.println(cache.get(STRINGS[6]));
    System.out.println(cache.entries);
    System.out.println(cache.insertionOrder);
    System.out.println(cache.accessOrder);
    Thread.sleep(5000L);
    System.out.println(cache.get(STRINGS[6]));
    System.out.println(cache.entries);
    System.out.println(cache.insertionOrder);
    System.out.println(cache.accessOrder);
    Thread.sleep(5000L);
    System.out.println(cache.get(STRINGS[6]));
    System.out.println(cache.entries);
    System.out.println(cache.insertionOrder);
    System.out.println(cache.accessOrder);
    if (bool)
      Expression.enabled = (!Expression.enabled);
  }

  private static final String[] STRINGS;

  // Decodes the string table once at class load.
  static {
    // Each pass XORs a string with keys that cycle every five characters and stores it at index.
    // Starting from step -1, the default branch fills slot 0, then cases 0 to 7 fill slots 1 to 8,
    // and the last of them publishes the array.
    String[] decoded = new String[9];
    String[] target = decoded;
    int index = 0;
    String encoded = "|=";
    int step = -1;
    while (true) {
      int current = step;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int pos = 0; pos < length; pos++) {
        int key;
        switch (pos % 5) {
          case 0:
            key = 29;
            break;
          case 1:
            key = 92;
            break;
          case 2:
            key = 80;
            break;
          case 3:
            key = 2;
            break;
          default:
            key = 100;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
      }
      String value = new String(chars).intern();
      switch (current) {
        case 0:
          target[index] = value;
          target = decoded;
          index = 2;
          encoded = "|=1";
          step = 1;
          continue;
        case 1:
          target[index] = value;
          target = decoded;
          index = 3;
          encoded = "";
          step = 2;
          continue;
        case 2:
          target[index] = value;
          target = decoded;
          index = 4;
          encoded = "";
          step = 3;
          continue;
        case 3:
          target[index] = value;
          target = decoded;
          index = 5;
          encoded = "";
          step = 4;
          continue;
        case 4:
          target[index] = value;
          target = decoded;
          index = 6;
          encoded = "";
          step = 5;
          continue;
        case 5:
          target[index] = value;
          target = decoded;
          index = 7;
          encoded = "";
          step = 6;
          continue;
        case 6:
          target[index] = value;
          target = decoded;
          index = 8;
          encoded = "";
          step = 7;
          continue;
        case 7:
          target[index] = value;
          STRINGS = decoded;
          break;
        default:
          target[index] = value;
          target = decoded;
          index = 1;
          encoded = "";
          step = 0;
          continue;
      }
      break;
    }
  }
}
