/*
 * Provides an action, disabled when created, that hands the owning TableEditorContext's currently
 * selected points to its select method. updateEnabled turns it on only while the owner's control
 * exists, is not disposed and has at least one selected point. run repeats the control check, so a
 * disposed control is ignored.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.graphics.Point;

/**
 * Selection handler
 */
public class SelectionAction extends Action {
  final TableEditorContext owner;

  /**
   * Constructor
   * @param owner the table editor context 
   */
  protected SelectionAction( TableEditorContext owner) {
    super();
    this.owner = owner;
    this.setId(ACTION_ID);
    setEnabled( false );
    setText(ACTION_TEXT);
  }
  
  /** 
   * Do selection
   */
  @Override
  public void run() {
    if (owner.control != null && !owner.control.isDisposed()) owner.select(owner.control.getSelectedPoints());
  }
  
  /**
   * Update the enabling status
   */
  public void updateEnabled() {
    if( owner.control != null && !owner.control.isDisposed()) {
      Point points[] = owner.control.getSelectedPoints();
      // A null point array and an empty one both disable the action.
      setEnabled( points!=null && points.length>0 );
      return;
    }
    setEnabled( false );
  }
  
  private static final String ACTION_TEXT;
  private static final String ACTION_ID;
  static {
    {
      ACTION_TEXT=decode("");ACTION_ID=decode("");
    }
  }

  private static String decode(String s) {
    char[] chars = s.toCharArray();
    // Each char is XORed with a key chosen by its index modulo 5; for example, index 3 uses 119.
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 66;
          break;
        case 1:
          key = 18;
          break;
        case 2:
          key = 26;
          break;
        case 3:
          key = 119;
          break;
        default:
          key = 56;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
