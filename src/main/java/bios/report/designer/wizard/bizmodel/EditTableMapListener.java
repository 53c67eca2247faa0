/*
 * Opens the SQL map dialog on the page's business model with no existing map, but only when a data
 * source is set, and refreshes the whole parameter tree when the dialog returns OK (0). Without a
 * data source the click does nothing.
 */
package bios.report.designer.wizard.bizmodel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * SQL 테이블 매핑 수정 리스너
 */
class EditTableMapListener extends SelectionAdapter {
	/**
	 * 위자드 페이지
	 */
	final BizModelWizardPage wizard;

	/**
	 * 생성자
	 * @param page 위자드 페이지
	 */
	EditTableMapListener(BizModelWizardPage page) {
		super();
		wizard = page;
	}

	/*
	 * @see SelectionAdapter#widgetSelected(SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent event) {
		if(BizModelWizardPage.getDataSourceOf(wizard) != null) {
			SqlMapDialog sqlMapDialog = new SqlMapDialog(wizard.getShell(), BizModelWizardPage.getDataSourceOf(wizard), BizModelWizardPage.getBizModelOf(wizard), null);
			if(sqlMapDialog.open() == 0) BizModelWizardPage.getParamTreeOf(wizard).refresh();
		}
	}
}
