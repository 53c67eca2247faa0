/*
 * Preference page offering three checkbox options stored in the deployer preference store.
 * Construction selects the store, sets the description, registers defaults and hides the Default
 * and Apply buttons. OK writes the editor values and then persists the store, printing any save
 * failure while still returning the result of the superclass call.
 */
package bios.report.designer.preference.pages;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

import bios.report.designer.deployer.DeployerPreferenceStore;

public class ReportExportSettingPage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	
	/**
	 * Nine-entry table of keys and labels built by the static block; entry 8 is the description
	 * and entry 7 a default value.
	 */
	final private static String[] strings;
	
	public ReportExportSettingPage() {
		setPreferenceStore(DeployerPreferenceStore.getStore());
		setDescription(strings[8]);
		initDefaults();
		this.noDefaultAndApplyButton();
	}

	@Override
	public boolean performOk() {
		boolean ok = super.performOk();
		try {
			((IPersistentPreferenceStore) getPreferenceStore()).save();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ok;
	}
	
	private void initDefaults() {
		// Registered during construction, before createFieldEditors runs, so each checkbox loads a
		// value even when the store holds none for its key.
		IPreferenceStore store = getPreferenceStore();
		store.setDefault(strings[6], false);
		store.setDefault(strings[0], false);
		store.setDefault(strings[3], strings[7]);
		store.setDefault(strings[2], true);
	}
	
	public void createFieldEditors() {
		addField(new BooleanFieldEditor(strings[3], strings[5], getFieldEditorParent()));
		addField(new BooleanFieldEditor(strings[2], strings[4], getFieldEditorParent()));
		addField(new BooleanFieldEditor(strings[0], strings[1], getFieldEditorParent()));
	}
	
	public void init(IWorkbench workbench) {
	}
	
	static {
		String[] temp = new String[9];
		temp[0] = decode("");
		temp[1] = decode("");
		temp[2] = decode("");
		temp[3] = decode("");
		temp[4] = decode("");
		temp[5] = decode("");
		temp[6] = decode("");
		temp[7] = decode("");
		temp[8] = decode("");
		strings = temp;
	}

	// Removes the XOR mask from an entry of the string table.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five chars: indices 0 and 5 both use key 104.
			switch (i % 5) {
			case 0:
				key = 104;
				break;
			case 1:
				key = 68;
				break;
			case 2:
				key = 114;
				break;
			case 3:
				key = 70;
				break;
			default:
				key = 76;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
