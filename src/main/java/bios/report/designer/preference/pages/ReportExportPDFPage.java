/*
 * Preference page that edits export options kept in the deployer preference store. The constructor
 * points the page at that store, sets its description from the static string table and registers
 * defaults before any editor loads. createFieldEditors then adds two text editors and seven
 * checkbox editors over keys from the same table. The Default and Apply buttons are hidden, so
 * changes are committed through OK, which writes the editor values and then persists the store.
 */
package bios.report.designer.preference.pages;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

import bios.report.designer.deployer.DeployerPreferenceStore;

public class ReportExportPDFPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	
	/**
	 * Labels and preference keys looked up by position; the static block fills all fifteen entries
	 * when the class loads, before any constructor runs.
	 */
	final private static String[] strings;
	
	public ReportExportPDFPage() {
		setPreferenceStore(DeployerPreferenceStore.getStore());
		setDescription(strings[0]);
		initDefaults();
		this.noDefaultAndApplyButton();
	}
	
	@Override
	public boolean performOk() {
		// super.performOk first copies editor values into the store, and only then is the store
		// saved; a failing save is printed and the earlier OK result is still returned.
		boolean ok = super.performOk();
		try {
			((IPersistentPreferenceStore) getPreferenceStore()).save();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ok;
	}

	private void initDefaults() {
		// Defaults are set here in the constructor, ahead of createFieldEditors, so editors find a
		// value even when the store has none.
		IPreferenceStore store = getPreferenceStore();
		store.setDefault(strings[13], false);
		store.setDefault(strings[8], false);
		store.setDefault(strings[4], strings[14]);
		store.setDefault(strings[11], true);
	}
	
	public void createFieldEditors() {
		addField(new StringFieldEditor(strings[4],
				strings[6], getFieldEditorParent()));
		addField(new StringFieldEditor(strings[11],
				strings[2], getFieldEditorParent()));
		addField(new BooleanFieldEditor(strings[8], strings[7],
				getFieldEditorParent()));
		addField(new BooleanFieldEditor(strings[8], strings[3],
				getFieldEditorParent()));
		addField(new BooleanFieldEditor(strings[8], strings[5],
				getFieldEditorParent()));
		addField(new BooleanFieldEditor(strings[8], strings[10],
				getFieldEditorParent()));
		addField(new BooleanFieldEditor(strings[8], strings[12],
				getFieldEditorParent()));
		addField(new BooleanFieldEditor(strings[8], strings[1],
				getFieldEditorParent()));
		addField(new BooleanFieldEditor(strings[8], strings[9],
				getFieldEditorParent()));
	}
	
	public void init(IWorkbench workbench) {
	}
	
	static {
		// Every index used above must stay below this length of 15.
		String[] temp = new String[15];
		temp[0] = decode("");
		temp[1] = decode("");
		temp[2] = decode("");
		temp[3] = decode("");
		temp[4] = decode("");
		temp[5] = decode("");
		temp[6] = decode("");
		temp[7] = decode("");
		temp[8] = decode("");
		temp[9] = decode("");
		temp[10] = decode("");
		temp[11] = decode("");
		temp[12] = decode("");
		temp[13] = decode("");
		temp[14] = decode("");
		strings = temp;
	}

	// Removes the XOR mask from an entry of the string table.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 104;
				break;
			case 1:
				key = 46;
				break;
			case 2:
				key = 74;
				break;
			case 3:
				key = 59;
				break;
			default:
				key = 18;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
