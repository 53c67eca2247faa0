package bios.report.designer.wizard.bizmodel;

import java.util.List;

import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * 보고서 연결정보 삭제 리스너
 */
class LinkRemoveListener extends SelectionAdapter {
	/**
	 * 연결정보 표시 Viewer
	 */
	final ListViewer listViewer;

	/**
	 * 위자드 페이지
	 */
	final BizModelWizardPage wizard;

	/**
	 * 생성자
	 * @param wizardpage 위자드 페이지
	 * @param listviewer 연결정보 표시 Viewer
	 */
	LinkRemoveListener(BizModelWizardPage wizardpage, ListViewer listviewer) {
		super();
		wizard = wizardpage;
		listViewer = listviewer;
	}

	/*
	 * @see SelectionAdapter#widgetSelected(SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent event) {
		org.eclipse.swt.widgets.List list = listViewer.getList();
		int selectionIndex = list.getSelectionIndex();
		List linkList = BizModelWizardPage.getBizModelOf(wizard).getLinkList();
		if(selectionIndex >= 0 && selectionIndex < linkList.size()) {
			linkList.remove(selectionIndex);
			listViewer.refresh();
		}
	}
}
