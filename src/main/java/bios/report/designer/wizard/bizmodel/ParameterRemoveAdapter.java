/*
 * After the user confirms, removes one parameter from the wizard page's biz model, then refreshes
 * the parameter tree and clears the stacked detail area.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.docket.Parameter;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ParameterRemoveAdapter extends SelectionAdapter {

	final Parameter parameter;
	final BizModelContextMenu wizard;
	private static final String[] strings;
	static {
		strings = new String[2];
		strings[0] = decode("");
		strings[1] = decode("");
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0 :
					key = 125;
					break;
				case 1 :
					key = 94;
					break;
				case 2 :
					key = 7;
					break;
				case 3 :
					key = 47;
					break;
				default :
					key = 24;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	ParameterRemoveAdapter(BizModelContextMenu sourceViewer, Parameter param) {
		this.wizard = sourceViewer;
		this.parameter = param;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// openConfirm returns false on Cancel or when the box is closed, so nothing changes then;
		// strings[1] is the title and strings[0] is the message.
		if (!MessageDialog.openConfirm(wizard.page.getShell(), strings[1], strings[0]))
			return;

		BizModelWizardPage.getBizModelOf(wizard.page).removeParam(parameter);
		BizModelWizardPage.getParamTreeOf(wizard.page).refresh();

		// Clearing topControl hides whatever detail panel was showing; StackLayout applies that
		// change only when the tree group is laid out again, hence the layout() call.
		BizModelWizardPage.getStackLayoutOf(wizard.page).topControl = null;
		BizModelWizardPage.getTreeGroupOf(wizard.page).layout();
	}

}
