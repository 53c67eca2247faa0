/*
 * Provides a table cell editor whose button opens a KeyValueListDialog on the cell's current
 * string value and returns the edited value. The cell label shows a fixed text instead of the raw
 * value, and on cancel the original value comes back unchanged.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ValueDialogCellEditor2 extends DialogCellEditor {
	public ValueDialogCellEditor2(Composite parent) {
		super(parent, SWT.NONE);
	}
	
	protected Object openDialogBox(Control cellEditorWindow) {
		// The cell value must be a String or null; any other type throws ClassCastException.
		String valueString = (String)doGetValue();
		final KeyValueListDialog dialog = new KeyValueListDialog(cellEditorWindow.getShell(), valueString);
		dialog.create();
		// dialog.getValue() is used for any result other than CANCEL.
		if (dialog.open() == Window.CANCEL) {
			dialog.close();
			return valueString;
		}
		return dialog.getValue();
	}
	
	protected void updateContents(Object value) {
		if (getDefaultLabel() == null) {
			return;
		}
		String text = "";
		// A null or empty value shows nothing unless FormulaCellEditor.strictMode is set. A
		// non-empty value always shows the same fixed text and never the value itself.
		if (value == null || "".equals(value)) {
			if (FormulaCellEditor.strictMode) {
				text = strings;
			}
		}
		else {
			text = strings;
		}
		getDefaultLabel().setText(text);
	}
	
	private static final String strings;
	static {
		String tmp = "";
		char[] tmpArray = tmp.toCharArray();
		int length = tmpArray.length;
		// Same XOR cycle keyed by index modulo 5; the assignment in the loop condition leaves
		// length unchanged.
		for (int i = 0; (length = length) > i; i++) {
		  char c = tmpArray[i];
		  char cc = c;
		  switch (i % 5) {
		    case 0:  cc = (char) (c ^ '-'); break;
		    case 1:  cc = (char) (c ^ '\033'); break;
		    case 2:  cc = (char) (c ^ 'M'); break;
		    case 3:  cc = (char) (c ^ '\b'); break;
		    default: cc = (char) (c ^ '-');
		  }
		  tmpArray[i] = cc;
		}
		tmp = new String(tmpArray).intern();
		strings = tmp;
	}
}
