/*
 * A JFace dialog that edits two plug-in preferences: a boolean flag shown as a checkbox and a text
 * value. createDialogArea reads both from the Activator's preference store when the dialog is
 * built. okPressed writes both back before closing, so cancelling leaves the store unchanged.
 * Edits to the value field pass through a TextVerifyListener bound to this dialog. The labels
 * array, filled once when the class loads, supplies both the preference keys and the display
 * texts.
 */
package bios.report.hazelnut;

import bios.report.designer.Activator;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DefaultValueDialog extends Dialog {

	private Button enabledCheck;
	private Text valueField;

	public DefaultValueDialog(Shell shell) {
		super(shell);
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// The window title comes from labels[2].
		shell.setText(labels[2]);
	}

	/**
	 * Builds an outer grid with margins around a two-column group; the checkbox fills the first
	 * row and the label and text field share the second.
	 */
	protected Control createDialogArea(Composite parentComposite) {
		IPreferenceStore prefs = Activator.getDefault().getPreferenceStore();

		GridLayout layout = new GridLayout();
		layout.marginWidth = 20;
		layout.marginTop = 10;
		parentComposite.setLayout(layout);

		Group parent = new Group(parentComposite, SWT.NULL);
		parent.setText(labels[5]);

		GridLayout groupLayout = new GridLayout(2, false);
		groupLayout.verticalSpacing = 10;
		groupLayout.marginWidth = 20;
		groupLayout.marginHeight = 10;
		parent.setLayout(groupLayout);

		enabledCheck = new Button(parent, SWT.CHECK);
		enabledCheck.setText(labels[3]);
		GridData settingsData = new GridData();
		// Spanning both columns keeps the checkbox alone on its row, so the label and the text
		// field pair up on the next row.
		settingsData.horizontalSpan = 2;
		enabledCheck.setLayoutData(settingsData);
		// Reads the same key, labels[1], that okPressed writes the checkbox state to.
		enabledCheck.setSelection(prefs.getBoolean(labels[1]));

		Label label = new Label(parent, SWT.NULL);
		label.setText(labels[4]);

		valueField = new Text(parent, SWT.BORDER);
		GridData textFieldData = new GridData();
		textFieldData.widthHint = 80;
		valueField.setLayoutData(textFieldData);
		valueField.setText(prefs.getString(labels[0]));
		// SWT calls the verify listener before each edit is applied, and the listener can reject
		// the edit.
		valueField.addVerifyListener(new TextVerifyListener(this));

		// Returns the outer composite rather than the group, so the caller receives the composite
		// it passed in.
		return parentComposite;
	}

	protected void okPressed() {
		IPreferenceStore prefs = Activator.getDefault().getPreferenceStore();
		// Trimming means leading and trailing spaces are never stored; both writes happen before
		// super.okPressed closes the dialog and disposes the widgets.
		prefs.setValue(labels[0], valueField.getText().trim());
		prefs.setValue(labels[1], enabledCheck.getSelection());
		super.okPressed();
	}

	/**
	 * Entries 0 and 1 are used as preference keys, and entries 2 to 5 as the title, checkbox,
	 * label and group texts.
	 */
	private static final String[] labels=new String[6];

	static {
		for (int i = 0; i < labels.length; i++)
			labels[i] = decode("");
	}

	// XOR-decodes a string constant
	private static String decode(String s) {
		// XORs each character with one of five keys chosen by its position modulo 5, then interns
		// the result; for example, the character at index 7 uses the key for 7 % 5 = 2, which is
		// 111.
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 121; break;
				case 1: key = 77; break;
				case 2: key = 111; break;
				case 3: key = 40; break;
				default: key = 21; break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
