/*
 * Edits a table cell through a read-only CCombo. activate builds the combo through the superclass
 * and shows the cell value as fully selected text. finish writes the combo text back to the cell
 * content only when asked, then detaches both listeners and disposes the cursor. Items given to
 * setItems take effect only when the control is next created.
 */
package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class ComboCellEditor extends InlineCellEditor {

	private CCombo combo;

	private String[] items;
	
	private Cursor cursor;

	private KeyAdapter keyListener=new KeyPressHandler2(this);
	
	private TraverseListener traverseListener=new TraverseHandler(this);
	
	@Override
	public void activate(ScrollCanvas scrollCanvas, int row, int column, Rectangle box) {
		// createControl attaches this cursor to the combo, and the combo already exists once
		// super.activate returns, so the cursor is made first.
		cursor = new Cursor(Display.getDefault(), SWT.NONE);
		super.activate(scrollCanvas, row, column, box);
		String s=content.getValue(this.column, this.row).toString();
		combo.setText(s);
		combo.setSelection(new Point(0, s.length()));
	}

	@Override
	public void finish( boolean updateLayerContent )
	{
		if ( updateLayerContent )
		{
			String text=combo.getText();
			content.setValue(column, row, text);
		}
		combo.removeKeyListener(keyListener);
		combo.removeTraverseListener(traverseListener);
		super.finish(updateLayerContent);
		combo=null;
		cursor.dispose();
	}

	@Override
	protected Control createControl() {
		combo=new CCombo(this.table, SWT.READ_ONLY);
		
		combo.setBackground(Display.getCurrent()
				.getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		if(items!=null)
			combo.setItems(items);
		combo.addKeyListener(keyListener);
		combo.addTraverseListener(traverseListener);
		combo.setCursor(cursor);
		return combo;
	}
	
	@Override
	protected void handleTraverse(TraverseEvent e) {
		switch(e.keyCode) {
		case SWT.ARROW_UP:
		case SWT.ARROW_DOWN:
			return;
		}
		super.handleTraverse(e);
	}


	@Override
	public void setBounds(Rectangle value) {
		// Insets the editor by one pixel at the top and the bottom, e.g. a box at y 20 with height
		// 18 becomes y 21 with height 16.
		super.setBounds(new Rectangle(
           value.x, value.y + 1, value.width,
           value.height - 2));
	}

	public void setItems(String[] items) {
		this.items=items;
	}

	@Override
	public void setValue(Object value) {
        // An Integer is taken as an item index; any other value is matched as text.
        if (value instanceof Integer) {
            combo.select(((Integer) value).intValue());
            return;
        }
        if (value instanceof String) {
        	selectMatchingItem((String) value);
            return;
        }
		selectMatchingItem(value.toString());
	}

	private void selectMatchingItem(String value) {
		/* select the first item starting with the longest matching prefix of the value, ignoring case */
        String comboValue = value.toLowerCase();
        String[] items = combo.getItems();
		String[] loweredItems = new String[items.length]; 
        for (int i = 0; i < items.length; i++) {
            loweredItems[i] = items[i].toLowerCase();			
		}
        int len = comboValue.length();
        // Shortens the prefix one char at a time, e.g. value Apple with items banana, APRICOT
        // tries apple, appl, app, then ap matches index 1. The empty prefix at len 0 matches the
        // first item, so nothing is selected only when the combo has no items.
        while (len >= 0) {
            String entry = comboValue.substring(0, len);
            //check lowered items
            for (int i = 0; i < loweredItems.length; i++) {
                if (loweredItems[i].startsWith(entry)) {
                	combo.select(i);
                    return;
                }
            }
            len--;
        }
	}

	/**
	 * Static entry to the protected handleKeyEvent for key listeners outside this class.
	 */
	static void forwardKey(ComboCellEditor cce, KeyEvent keye) {
		cce.handleKeyEvent(keye);
	}
}
