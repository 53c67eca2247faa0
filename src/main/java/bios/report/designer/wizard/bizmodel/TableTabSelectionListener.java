package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.BaseViewMap;
import bios.report.core.model.bizmodel.TableMap;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * 테이블 매핑 탭 아이템 변경리스너
 */
class TableTabSelectionListener extends SelectionAdapter {
	/**
	 * 테이블 매핑 아이템
	 */
	final CTabItem tableTab;

	/**
	 * 뷰 매핑 아이템
	 */
	final CTabItem viewTab;

	/**
	 * 산출식 설정 아이템
	 */
	final CTabItem calcTab;

	/**
	 * Field 선택 아이템
	 */
	final CTabItem fieldTab;

	/**
	 * 위자드 페이지
	 */
	final BizModelWizardPage wizard;

	/**
	 * 생성자
	 * @param wizard 위자드 페이지
	 * @param table 테이블 매핑 아이템
	 * @param view 뷰 매핑 아이템
	 * @param calc 산출식 설정 아이템
	 * @param field Field 선택 아이템
	 */
	TableTabSelectionListener(BizModelWizardPage wizard, CTabItem table, CTabItem view, CTabItem calc, CTabItem field) {
		super();
		this.wizard = wizard;
		tableTab = table;
		viewTab  = view;
		calcTab  = calc;
		fieldTab = field;
	}

	/*
	 * @see SelectionAdapter#widgetSelected(SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent event) {
		int debug = BizModelWizardPage.debugFlag;
		CTabFolder linkTab = BizModelWizardPage.getLinkTabFolderOf(wizard);
		CTabItem item      = linkTab.getSelection();

		if(item == tableTab) {
			BizModelWizardPage.getParamTabPanelOf(wizard).setTableMap((TableMap)linkTab.getData());
			if(debug == 0x0) return;
		}
		if(item == viewTab) {
			BizModelWizardPage.getMapTabPanelOf(wizard).setViewMap((BaseViewMap)linkTab.getData());
			if(debug == 0x0) return;
		}
		if(item == calcTab) {
			BizModelWizardPage.getSqlTabPanelOf(wizard).setViewMap((BaseViewMap)linkTab.getData());
			if(debug == 0x0) return;
		}
		if(item == fieldTab) {
			BizModelWizardPage.getVariableTabPanelOf(wizard).setViewMap((BaseViewMap)linkTab.getData());
			return;
		}
	}
}
