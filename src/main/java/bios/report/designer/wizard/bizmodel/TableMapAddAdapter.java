/*
 * Context-menu handler that opens a TableSelectionDialog for the page's data source. Once the user
 * confirms, it puts the model's table map list back into the tree's root map and refreshes the
 * tree. It does nothing when there is no data source or when the dialog is cancelled.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.BizModel;

import java.util.Map;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TableMapAddAdapter extends SelectionAdapter {

	final BizModel model;
	final BizModelContextMenu wizard;
	private static final String tableMapsKey;

	static {
		tableMapsKey = decode("");
	}

	// XOR-decodes an obfuscated string constant
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0 :
					key = 26;
					break;
				case 1 :
					key = 107;
					break;
				case 2 :
					key = 37;
					break;
				case 3 :
					key = 87;
					break;
				default :
					key = 12;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	TableMapAddAdapter(BizModelContextMenu menu, BizModel model) {
		this.wizard = menu;
		this.model = model;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (BizModelWizardPage.getDataSourceOf(wizard.page) == null) {
			return;
		}

		TableSelectionDialog dialog = new TableSelectionDialog(
				wizard.page.getShell(),
				BizModelWizardPage.getDataSourceOf(wizard.page),
				model);

		if (dialog.open() != Window.OK) {
			return;
		}

		// The first element of the tree input is a Map; replacing its entry under tableMapsKey
		// with the model's current list lets the refresh show the added tables.
		Map bizModelObj = (Map) BizModelWizardPage.getTreeInputOf(wizard.page).get(0);
		bizModelObj.put(tableMapsKey, model.getTableMapList());
		BizModelWizardPage.getParamTreeOf(wizard.page).refresh(bizModelObj);

		// Clearing the stack top and laying out the tree group again hides any detail panel that
		// was open.
		BizModelWizardPage.getStackLayoutOf(wizard.page).topControl = null;
		BizModelWizardPage.getTreeGroupOf(wizard.page).layout();
	}

}
