/*
 * Handles a selection in a PropertyEditorDialog by appending a new ParamDraft, given a fixed
 * default name and a true flag. It then shows the draft in the dialog's viewer and detail panel
 * and updates the dialog's first button.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddItemSelectionListener3 extends SelectionAdapter {
	final PropertyEditorDialog owner;

	AddItemSelectionListener3(PropertyEditorDialog propertyEditorDialog) {
		owner = propertyEditorDialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		ParamDraft data = new ParamDraft(owner);
		ParamDraft.setName(data, defaultName);
		ParamDraft.setFlag(data, true);
		PropertyEditorDialog.getEntries(owner).add(data);
		// Refreshing first puts the new draft into the table, so the index size() - 1 selects it;
		// for example, a fourth entry sits at index 3.
		PropertyEditorDialog.getViewer(owner).refresh();
		PropertyEditorDialog.getViewer(owner).getTable().setSelection(
				PropertyEditorDialog.getEntries(owner).size() - 1);
		PropertyEditorDialog.getViewer(owner).getTable().forceFocus();
		PropertyEditorDialog.getDetailPanel(owner).setItem(data);
		// After the add, button 0 is enabled or disabled according to the dialog's own validation.
		PropertyEditorDialog.getButton(owner, 0).setEnabled(PropertyEditorDialog.validate(owner));
	}

	/**
	 * The static block builds defaultName by XOR-ing each character with a key chosen by its index
	 * mod 5.
	 */
	private static final String defaultName;
	static {
		String scrambled = "";
		char[] cs = scrambled.toCharArray();
		for (int i = 0; i < cs.length; ++i) {
			char c = cs[i];
			cs[i] = (char) (c ^ ((i % 5 == 0) ? 6 : ((i % 5 == 1) ? 'Z'
					: ((i % 5 == 2) ? 'J' : ((i % 5 == 3) ? 'S' : '?')))));
		}
		String s = new String(cs).intern();
		defaultName = s;
	}
}
