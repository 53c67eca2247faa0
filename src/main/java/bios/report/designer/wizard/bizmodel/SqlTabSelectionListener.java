package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.SqlMap;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * SQL 매핑 탭 아이템 변경리스너
 */
class SqlTabSelectionListener extends SelectionAdapter {
	/**
	 * SQL 문장 입력 아이템
	 */
	final CTabItem sqlTab;

	/**
	 * 파라메터 설정 아이템
	 */
	final CTabItem paramsTab;

	/**
	 * SQL 결과 매핑 아이템
	 */
	final CTabItem resultTab;

	/**
	 * 위자드 페이지
	 */
	final BizModelWizardPage wizard;

	/**
	 * 생성자
	 * @param wizard 위자드 페이지
	 * @param sql SQL 문장 아이템
	 * @param params 파라메터 설정 아이템
	 * @param result 결과 매핑 아이템
	 */
	SqlTabSelectionListener(BizModelWizardPage wizard, CTabItem sql, CTabItem params, CTabItem result) {
		super();
		this.wizard = wizard;
		sqlTab    = sql;
		paramsTab = params;
		resultTab = result;
	}

	/*
	 * @see SelectionAdapter#widgetSelected(SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent event) {
		int debug = BizModelWizardPage.debugFlag;
		CTabFolder subFolder = BizModelWizardPage.getParamTabFolderOf(wizard);
		CTabItem item = subFolder.getSelection();

		if(item == sqlTab) {
			BizModelWizardPage.getParamMapTabPanelOf(wizard).setViewMap((SqlMap)BizModelWizardPage.getParamTabFolderOf(wizard).getData());
			if(debug == 0x0) return;
		}
		if(item == paramsTab) {
			BizModelWizardPage.getParamTableOf(wizard).setParams(((SqlMap)BizModelWizardPage.getParamTabFolderOf(wizard).getData()).getParams());
			if(debug == 0x0) return;
		}
		if(item == resultTab) {
			BizModelWizardPage.getParamVariableTabPanelOf(wizard).setViewMap((SqlMap)BizModelWizardPage.getParamTabFolderOf(wizard).getData());
			return;
		}
	}
}
