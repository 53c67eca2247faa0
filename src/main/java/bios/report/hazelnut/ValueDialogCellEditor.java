/*
 * A cell editor whose value is an encoded string. Its button opens a ChoiceSettingsDialog on that
 * string, and its label shows one part of the string split on separator.
 */
package bios.report.hazelnut;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class ValueDialogCellEditor extends DialogCellEditor {

	/** Separator of the encoded value parts */
	private static final String separator;

	// Decodes the string constant
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 125;
				break;
			case 1:
				key = 38;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 62;
				break;
			default:
				key = 49;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		separator = new String(chars).intern();
	}

	public ValueDialogCellEditor(Composite parent) {
		super(parent, SWT.NONE);
	}

	protected Object openDialogBox(Control cellEditorWindow) {
		String encoded= (String) doGetValue();
		ChoiceSettingsDialog dialog= new ChoiceSettingsDialog(cellEditorWindow.getShell(), encoded);
		dialog.create();
		
		// Cancel returns the string the editor already held, so the cell value stays the same;
		// otherwise the dialog's encode result becomes the new value.
		if (dialog.open() == Dialog.CANCEL) {
			dialog.close();
			return encoded;
		}

		return dialog.encode();
	}

	protected void updateContents(Object value) {
		Label lbl= getDefaultLabel();
		if (lbl == null) return;
		String l;
		if (value != null) {
	        String s= (String)value;
	        // At most four parts are kept. A first part of "0" shows an empty label, otherwise the
	        // fourth part is shown, so such values must have four parts. A null value also shows
	        // an empty label.
	        String[] p= s.split(separator, 4);
	        l= "0".equals(p[0]) ? "" : p[3];
        } else {
        	l= "";
        }
		lbl.setText(l);
	}
}
