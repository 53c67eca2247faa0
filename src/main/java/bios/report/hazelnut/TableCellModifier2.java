/*
 * Lets a JFace table viewer edit rows backed by TextHolder objects inside a ParameterEditor.
 * getValue turns a row's title or caption into its index in the editor's child-name or type-name
 * array. modify maps a chosen index or typed text back onto the TextHolder. It then refreshes the
 * viewer and reports completeness again through setComplete. Property names are matched against
 * entries of strings.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

class TableCellModifier2 implements ICellModifier {
  
  private static final String[] strings;
  
  static {
    strings = new String[] { decode(""), decode(""), decode("") };
  }

  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 25;
          break;
        case 1:
          key = 114;
          break;
        case 2:
          key = 32;
          break;
        case 3:
          key = 115;
          break;
        default:
          key = 43;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  final ParameterEditor tableEditor;

  TableCellModifier2(ParameterEditor tableEditor) {
    this.tableEditor = tableEditor;
  }

  /**
   * Every column is editable except the one whose property equals strings[2].
   */
  public boolean canModify(Object element, String property) {
    if (strings[2].equals(property)) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * The element here is the TextHolder itself, while modify receives the TableItem. An unknown
   * property yields an empty string.
   */
  public Object getValue(Object element, String property) {
    TextHolder textHolder = (TextHolder) element;
    if (property.equals(strings[0])) { // 망할놈의 제목
      if (TextHolder.getTitle(textHolder).startsWith("")) { //$NON-NLS-1$
        return TextHolder.getTitle(textHolder);
      } else {
        // indexOf gives -1 when the title is not among the child names.
        return new Integer(indexOf(ParameterEditor.getChildNames(tableEditor), TextHolder.getTitle(textHolder)));
      }
      
    } else if (property.equals(strings[1])) { // 망할놈의 타입
      
      return new Integer(indexOf(ParameterEditor.getTypeNames(tableEditor), TextHolder.getCaption(textHolder)));
    }   
    return "";
  }

  // CellEditor에서 받아온 값을 가공하여 실제 Content값을 수정하는 함수
  public void modify(Object element, String property, Object value) {
      
    int SuppressAsync = ValidatingComposite.suppressFlag;
    // JFace passes the TableItem to modify rather than the model element, so the TextHolder is
    // read from the item's data.
    TableItem item = (TableItem) element;

    TextHolder textHolder = (TextHolder) item.getData();

    if (property.equals(strings[0])) {
      if (value instanceof Integer) {
        int selection = ((Integer)value).intValue();
        // Valid indexes run from 0 to length-1: with three child names, -1 or 3 return without any
        // refresh.
        if(selection < 0 || selection > ParameterEditor.getChildNames(tableEditor).length - 1) {
          return;  
        }
        
        TextHolder.setTitle(textHolder, ParameterEditor.getChildNames(tableEditor)[selection]);
        // Choosing a child name clears the caption.
        TextHolder.setCaption(textHolder, "");
        if (SuppressAsync == 0) {
          ParameterEditor.getViewer(tableEditor).refresh();
          tableEditor.setComplete(tableEditor.isComplete());
          return;
        }
      }

      if (value instanceof String) {
        TextHolder.setTitle(textHolder, (String) value);
        
        if (SuppressAsync == 0) {
          ParameterEditor.getViewer(tableEditor).refresh();
          tableEditor.setComplete(tableEditor.isComplete());
          return;
        }
      }

      else {
        ParameterEditor.getViewer(tableEditor).refresh();
        tableEditor.setComplete(tableEditor.isComplete());
        return;
      }
    }

    if (property.equals(strings[1])) {

      
      if (TextHolder.getTitle(textHolder).startsWith("")) { //$NON-NLS-1$
       
        // The value is cast to Integer without a check, so this branch relies on the index form.
        int selection = ((Integer)value).intValue();
        if(selection < 0 || selection > ParameterEditor.getTypeNames(tableEditor).length - 1) {
          return;  
        }
        TextHolder.setCaption(textHolder, ParameterEditor.getTypeNames(tableEditor)[selection]);
      }
    }

    // Changes that reach this point end by refreshing the viewer and recomputing completeness.
    ParameterEditor.getViewer(tableEditor).refresh();
    tableEditor.setComplete(tableEditor.isComplete());

  }

  /**
   * Linear search for the first equal name, returning -1 when none matches; entries must be
   * non-null because equals is called on them.
   */
  private int indexOf(String[] names, String value) {
    int SuppressAsync = ValidatingComposite.suppressFlag;
    int index = -1;

    for (int i = 0; i < names.length; i++) {
      if (names[i].equals(value)) {
        index = i;
        if (SuppressAsync == 0) {
          break;
        }
      }
      if (SuppressAsync != 0) {
        break;
      }
    }
    return index;
  }
}
