/*
 * Feeds a tree viewer from plain collections: the input list gives the root elements, and a map
 * element gives its children as the Object array stored under a fixed key. The provider keeps no
 * state, so dispose and inputChanged have nothing to do.
 */
package bios.report.hazelnut;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

// Tree content provider over lists and maps
public class TreeContentProvider implements ITreeContentProvider {

  public Object[] getElements(Object inputElement) {
    // Any input other than a List yields an empty array, so the tree simply shows nothing.
    if (inputElement instanceof List)
      return ((List) inputElement).toArray();
    
    return new Object[] {};
  }

  @SuppressWarnings("rawtypes")
  public Object[] getChildren(Object parentElement) {
    // The value under the key must be an Object array or null; any other type fails this cast.
    if (parentElement instanceof Map)
      return (Object[]) ((Map) parentElement).get(CHILDREN_KEY);
    
    // Non-map elements report null children.
    return null;
  }

  /**
   * Always null, so the viewer has no parent links to walk from a child back up.
   */
  public Object getParent(Object element) {
    return null;
  }

  public boolean hasChildren(Object element) {
    // Only FieldInfo elements count as leaves; everything else, including a map with no children
    // entry, shows an expand control.
    if (element instanceof FieldInfo)
      return false;
    
    return true;
  }

  public void dispose() {
  }

  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
  }

  /**
   * The map key for child arrays, rebuilt at class load by XOR with a key that repeats every five
   * characters.
   */
  private static final String CHILDREN_KEY;

  static {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 120;
          break;
        case 1:
          key = 56;
          break;
        case 2:
          key = 22;
          break;
        case 3:
          key = 17;
          break;
        default:
          key = 21;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    CHILDREN_KEY = new String(chars).intern();
  }

}
