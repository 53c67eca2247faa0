/*
 * Cell editor that shows a label and a button. The button opens a ValidatorDialog seeded with the
 * current value and commits the dialog's XML result. The label shows one of two fixed texts
 * depending on whether a value is set.
 */
package bios.report.hazelnut;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Text to String cell editor
 */
public class TextDialogCellEditor2 extends DialogCellEditor {

	private static String[] strings;

	/**
	 * Fills two entries in order. Each character is XORed with one of five constants picked by its
	 * position modulo 5, and after the second entry the array is published.
	 */
	static
	{
		String[] values = new String[2];
		String[] tmp = values;
		int i = 0;
		String string = "";
		int tag = -1;
		do
		{
			int t = tag;
			String s = string;
			char[] chars = s.toCharArray();
			int staticLen = chars.length;
			for (int i1 = 0; staticLen > i1; i1++)
			{
				char crypted = chars[i1];
				int crypter = 0;
				switch (i1 % 5)
				{
				case 0:
					crypter = 65;
					break;
				case 1:
					crypter = 119;
					break;
				case 2:
					crypter = 119;
					break;
				case 3:
					crypter = 56;
					break;
				case 4:
					crypter = 68;
					break;
				}
				chars[i1] = (char) (crypted ^ crypter);
			}
			string = new String(chars).intern();
			switch (t)
			{
			case -1:
				tag = 0;
				tmp[i++] = string;
				string = "";
				continue;
			case 0:
				tmp[i++] = string;
				strings = values;
				break;
			}
			break;
		} while (true);
	}

	public TextDialogCellEditor2(org.eclipse.swt.widgets.Composite parent) {
		super(parent, SWT.NONE);
	}

	@Override
	protected Object openDialogBox(Control control) {
		
		// The current value must be a String or null; any other type makes this cast fail.
		String initValue = (String) doGetValue();
		
		//유효성 검사
		ValidatorDialog valid = new ValidatorDialog(control.getShell(), initValue);
		
		valid.create();
		int result = valid.open();
		
		// Cancel returns the original value, so the cell is left unchanged.
		if (result == Dialog.CANCEL) {
			valid.close();
			return initValue;
		}
		
		return valid.getXml();
	}

	@Override
	protected void updateContents(Object value) {
		// DialogCellEditor has no default label when its contents control was replaced, so there
		// is nothing to update.
		if (this.getDefaultLabel() == null) {
			return;
		}
		String contents;
		// A null or empty value shows strings[1], unless DesignerFlags.enabled is set, in which
		// case it shows strings[0] like any set value.
		if (value == null || "".equals(value)) {
			contents = strings[1];
			if (DesignerFlags.enabled) {
				contents = strings[0];
			}
		} else {
			contents = strings[0];
		}
		this.getDefaultLabel().setText(contents);
	}

}
