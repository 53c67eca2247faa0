package bios.report.designer.wizard.bizmodel;

import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * 매핑 테이블간 연결 편집기 실행 리스너
 */
class OpenLinkDialogListener extends SelectionAdapter {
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
	OpenLinkDialogListener(BizModelWizardPage wizardpage, ListViewer listviewer) {
		super();
		wizard = wizardpage;
		listViewer = listviewer;
	}

	/*
	 * @see SelectionAdapter#widgetSelected(SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent event) {
		JoinLinkDialog joinlinkdialog = new JoinLinkDialog(wizard.getShell(), BizModelWizardPage.getBizModelOf(wizard), null, listViewer);
		joinlinkdialog.open();
	}
}
