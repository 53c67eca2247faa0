/*
 * Edits a table cell in place with a CCombo. activate creates the arrow cursor, lets the
 * superclass build the control through createControl, and then loads the cell's current value and
 * selects all of it. finish optionally writes the text back to the content, detaches the key and
 * traverse listeners, lets the superclass finish, and then drops the combo and disposes the
 * cursor. setItems must be called before the control is created for the list to be filled.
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

public class ComboBoxEditor extends InlineCellEditor {
    private CCombo combo;
    private Cursor cursor;

    // Interceptors for key event and traverse event
    private KeyAdapter keyListener = new EditorKeyAdapter3(this);
    private TraverseListener traverseListener = new TraverseDelegate(this);
    private String[] items;
    
    @Override
    public void activate(ScrollCanvas canvas, int row, int col, Rectangle bounds) {
        // Created before super.activate because createControl, which builds the combo used just
        // below, applies this cursor.
        cursor = new Cursor(Display.getDefault(), SWT.CURSOR_ARROW);
        super.activate(canvas, row, col, bounds);
        
        // Set the text and focus to the combo control
        combo.setFocus();
        // The cell value is cast to String, so a non-String value throws ClassCastException here.
        combo.setText((String) content.getValueAt(column, this.row));
        
        // Select all
        combo.setSelection(new Point(0, combo.getText().length()));
    }

    @Override
    public void finish(boolean saveChanges) {
        if (saveChanges) {
            // Saved as plain text, even when the value was chosen by index through setValue.
            content.setValueAt(column, row, combo.getText());
        }

        // Remove the key handler
        combo.removeKeyListener(keyListener);
        combo.removeTraverseListener(traverseListener);
        
        // The listeners are removed before the superclass finishes, while the combo is still
        // referenced.
        super.finish(saveChanges);
        
        combo = null;
        cursor.dispose();
    }

    @Override
    protected Control createControl() {
        // Allocate
        combo = new CCombo(table, SWT.NONE);
        combo.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        if (items != null) {
        	combo.setItems(items);
        }
        
        // Set up interceptors
        combo.addKeyListener(keyListener);
        combo.addTraverseListener(traverseListener);
        
        combo.setCursor(cursor);

        return combo;
    }
    
    @Override
    public void setBounds(Rectangle bounds) {
        // Pulls the combo in by one pixel at the top and the bottom: a cell at y=10 with height 20
        // gives y=11 with height 18.
        super.setBounds(new Rectangle(bounds.x, bounds.y + 1, bounds.width, bounds.height - 2));
    }
    
    @Override
    protected void handleTraverse(TraverseEvent e) {
        switch (e.keyCode) {
        case SWT.ARROW_UP:
        // Not passed to the superclass, so the arrow keys keep moving through the combo's list
        // instead of leaving the cell.
        case SWT.ARROW_DOWN:
            // Up and down stay with the combo itself
            break;

        default:
            super.handleTraverse(e);
            break;
        }
    }

    public void setItems(String[] items) {
    	this.items = items;
    }

    @Override
    public void setValue(Object value) {
    	// An Integer is taken as an index into the items; any other value is shown through
    	// toString.
    	if(value instanceof Integer) {
    		combo.select((Integer)value);
    		return;
    	}
    	combo.setText(value.toString());
    }

    /**
     * Static hook that lets a helper in the same package forward a key event to this editor's
     * handleKeyEvent.
     */
    static void forwardKeyEvent(ComboBoxEditor editor0, KeyEvent e) {
    	editor0.handleKeyEvent(e);
    }
}
