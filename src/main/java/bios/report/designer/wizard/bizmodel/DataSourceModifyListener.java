package bios.report.designer.wizard.bizmodel;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Makes the data source chosen in the combo the one the business model is built on.
 */
class DataSourceModifyListener implements ModifyListener {
	final BizModelWizardPage page;

	DataSourceModifyListener(BizModelWizardPage page) {
		this.page = page;
	}

	public void modifyText(ModifyEvent e) {
		String name = BizModelWizardPage.getDataSourceComboOf(page).getText();
		BizModelWizardPage.setDataSourceOf(page, BizModelWizardPage.getProjectContextOf(page).getDataSource(name));
		BizModelWizardPage.getBizModelOf(page).setDataSource(name);
	}
}
