/*
 * Keeps a TableMapPanel's table map alias in step with its alias text box, but applies an edit
 * only when no other view map in the biz model already has that name.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.BaseViewMap;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class AliasModifyListener implements ModifyListener {

	final TableMapPanel owner;

	AliasModifyListener(TableMapPanel owner) {
		this.owner = owner;
	}

	@Override
	public void modifyText(ModifyEvent arg0) {
		String alias = TableMapPanel.getAliasText(owner).getText().trim();
		BaseViewMap viewMap = BizModelWizardPage.getBizModelOf(owner.owner).getViewMap(alias);
		// A name held by a different view map is ignored, so the alias keeps its last accepted
		// value; retyping the map's own current name is allowed.
		if (viewMap == null || viewMap == TableMapPanel.getTableMap(owner)) {
			TableMapPanel.getTableMap(owner).setAlias(alias);
		}
	}

}
