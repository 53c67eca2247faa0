/*
 * Inserts a reference to a chosen parameter control into a Text field. On selection it saves the
 * caret, offers the dialog's item list in a ListSelectionDialog and builds a string from the
 * picked control's parameter name. It then either replaces the whole text or inserts at the saved
 * caret.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.Parameter;
import bios.report.core.model.form.ParamControl;

import java.util.ArrayList;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

class InsertParamListener extends SelectionAdapter {
	private Text text;
	private boolean replaceText;
	/**
	 * When false, the dialog's own parameter control is left out of the choices; when true, the
	 * built string is prefixed with labelTable[2].
	 */
	private boolean wrapInBraces;
	/**
	 * Start of the Text selection, saved in widgetSelected before the dialog opens and read later
	 * by insertAtCaret.
	 */
	private int caretPosition;
	final ValidatorDialog2 dialog;
	private static final String[] labelTable;
	static {
		String[] array = new String[3];
		for (int n = 0; n < array.length; n++) {
			char[] content = "".toCharArray();
			for (int i = 0; i < content.length; i++) {
				content[i] = (char) (content[i] ^ new char[] { 'U', '1', 10,
						'1', 28 }[i % 5]);
			}
			array[n] = new String(content).intern();
		}
		labelTable = array;
	}

	InsertParamListener(ValidatorDialog2 dialog, Text text, boolean replaceText,
			boolean wrapInBraces) {
		super();
		this.dialog = dialog;
		this.text = text;
		this.replaceText = replaceText;
		this.wrapInBraces = wrapInBraces;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		boolean suppressed = ExpressionBuilderDialog.suppressed;
		caretPosition = text.getSelection().x;
		// A new list, so removing the dialog's own control leaves the dialog's item list
		// unchanged.
		ArrayList itemsList = new ArrayList(ValidatorDialog2.getItemList(dialog));
		if (!wrapInBraces) {
			for (int index = 0; index < itemsList.size(); index++) {
				if (itemsList.get(index) == ValidatorDialog2
						.getParamControlOf(dialog))
					itemsList.remove(index);
				if (suppressed)
					break;
			}
		}
		ListSelectionDialog listDialog = new ListSelectionDialog(dialog.getShell(),
				itemsList, labelTable[1]);
		if (listDialog.open() == Window.OK) {
			ParamControl selection = (ParamControl) listDialog.getSelection();
			String s_0;
			// With suppressed false, a Parameter contributes its bare name; any other parameter
			// type gets labelTable[0] in front.
			if (selection.getParam() instanceof Parameter) {
				s_0 = "" + selection.getParam().getName();
				if (suppressed)
					s_0 = labelTable[0] + selection.getParam().getName()
							+ "";
			}
			else {
				s_0 = labelTable[0] + selection.getParam().getName() + "";
			}
			if (wrapInBraces)
				s_0 = labelTable[2] + s_0 + "";
			// With suppressed false, replacing the whole text ends the handler and the caret
			// insert is skipped.
			if (replaceText) {
				text.setText(s_0);
				if (!suppressed)
					return;
			}
			insertAtCaret(s_0);
		}
	}

	/**
	 * The caret goes just past the inserted value: with a saved caret of 4 and a 6-character value
	 * it moves to 10, and focus returns to the field.
	 */
	private void insertAtCaret(String value) {
		int newCaretPosition = caretPosition + value.length();
		text.insert(value);
		text.setSelection(newCaretPosition);
		text.setFocus();
	}
}
