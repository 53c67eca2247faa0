/*
 * Menu selection handler that asks the wizard page to edit one parameter, passing a fixed entry
 * key that is built once when the class loads.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.docket.Parameter;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ParameterEditAdapter extends SelectionAdapter {

	/**
	 * The parameter is fixed when the menu item is built, and the handler acts on it, not on
	 * whatever is selected later.
	 */
	final Parameter parameter;
	final BizModelContextMenu wizard;
	private static final String entryKey;

	static {
		entryKey = decode("");
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0 :
					key = 124;
					break;
				case 1 :
					key = 32;
					break;
				case 2 :
					key = 62;
					break;
				case 3 :
					key = 116;
					break;
				default :
					key = 102;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	ParameterEditAdapter(BizModelContextMenu sourceViewer, Parameter param) {
		this.wizard = sourceViewer;
		this.parameter = param;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// editEntryOf is a static accessor on the page, reached through the context menu's page
		// field.
		BizModelWizardPage.editEntryOf(wizard.page, this.parameter, entryKey);
	}

}
