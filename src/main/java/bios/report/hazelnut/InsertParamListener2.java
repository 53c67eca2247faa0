/*
 * On selection, lets the user pick one of the owner dialog's selected parameter controls from a
 * list, then writes a reference to its parameter into a text field. The reference is the
 * parameter's name, with a prefix added for anything that is not a Parameter and a further prefix
 * when wrap is set. With replace set, the reference becomes the whole text; otherwise it is
 * inserted at the saved caret.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.Parameter;
import bios.report.core.model.form.ParamControl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

@SuppressWarnings("nls")
class InsertParamListener2 extends SelectionAdapter {
	private Text text;
	private boolean replace;
	private boolean wrap;
	private int caret;
	final ParamQueryDialog owner;

	InsertParamListener2(ParamQueryDialog owner, Text aText, boolean aReplace, boolean aWrap) {
		super();
	    this.owner = owner;
		text = aText;
		replace = aReplace;
		wrap = aWrap;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// The selection start is saved before the dialog opens so the insert can later place the
		// caret after the new text.
		caret = text.getSelection().x;

		@SuppressWarnings("unchecked")
		List<ParamControl> controls = new ArrayList<ParamControl>(ParamQueryDialog.getSelectedParams(owner));

		// Without wrap, the control currently being edited is removed from the choices; it is
		// matched by identity, and only its first occurrence is removed.
		if (!wrap) {
			for (int i = 0; i < controls.size(); i++) {
				if (controls.get(i) == ParamQueryDialog.getSelectedControl(owner)) {
					controls.remove(i);
					break;
				}
			}
		}

		ListSelectionDialog dialog =
			new ListSelectionDialog(owner.getShell(), controls, labels[2]);

		if (dialog.open() == Window.OK) {
			ParamControl sel = (ParamControl) dialog.getSelection();

			String ref = "";

			if (sel.getParam() instanceof Parameter) {

				ref += sel.getParam().getName();
			} else {
				ref = labels[0] + sel.getParam().getName() + "";
			}

			if (wrap) {
				ref = labels[1] + ref + "";
			}

			if (replace) {
				text.setText(ref);
			} else {
				insertText(ref);
			}
		}
	}

	private void insertText(String text1) {
		// Insert replaces any selected text from the saved caret on; for example, caret 4 and a
		// 6-char reference leave the caret at 10.
		int newCaret = caret + text1.length();
		text.insert(text1);
		text.setSelection(newCaret);
		text.setFocus();
	}

	private static final String[] labels;

	static {
		String[] encoded = { "", "", "" };
		labels = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			labels[i] = decode(encoded[i]);
	}

	/**
	 * Each char is XORed with one of five keys chosen by its index modulo 5, so index 7 uses 59;
	 * the result is interned.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 27; break;
			case 1: key = 114; break;
			case 2: key = 59; break;
			case 3: key = 19; break;
			default: key = 86; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
