/*
 * Exposes an array of ColumnDescriptor objects as a RecordSource whose count is the array length
 * and whose names are the descriptors' titles. Every other per-record accessor returns a fixed
 * value. Each RecordSource method first calls checkItems, so a null array fails on the first such
 * call rather than at construction.
 */
package bios.report.hazelnut;

public class ItemArray implements RecordSource {

  @Override
  public int lengthAt(int idx) {
    checkItems();
    return 1;
  }

  @Override
  public int typeAt(int idx) {
    checkItems();
    return 1;
  }

  public String getItemLabel(int idx) {
    return ItemArray.ITEM_LABEL;
  }

  private ColumnDescriptor[] items;

  public ItemArray(ColumnDescriptor[] items) {
    this.items = items;
  }

  @Override
  public int count() {
    checkItems();
    return items.length;
  }

  @Override
  public int indexAt(int idx) {
    checkItems();
    return -1;
  }

  @Override
  public int flagAt(int idx) {
    checkItems();
    return -1;
  }

  @Override
  public int valueAt(int idx) {
    checkItems();
    return 0;
  }

  @Override
  public String nameAt(int idx) {
    checkItems();
    // Indexes are 1-based: nameAt(1) reads items[0], and an idx equal to count() reads the last
    // descriptor.
    return items[idx-1].getTitle();
  }

  private void checkItems() {
    // The constructor accepts null, so this unchecked exception with no message is where a missing
    // array surfaces.
    if(items == null) throw new RuntimeException();
  }
  
  private static final String ITEM_LABEL;
  static {
    ITEM_LABEL=decode("");
  }

  private static String decode(String s) {
    char[] chars = s.toCharArray();
    // Each char is XORed with a key chosen by its position modulo 5; for example, index 7 uses the
    // key for case 2, which is 79.
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 75;
          break;
        case 1:
          key = 17;
          break;
        case 2:
          key = 79;
          break;
        case 3:
          key = 32;
          break;
        default:
          key = 86;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
