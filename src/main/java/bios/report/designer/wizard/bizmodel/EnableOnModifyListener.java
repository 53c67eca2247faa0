/*
 * On any text change, sets the join dialog's button 0 to enabled or disabled according to whether
 * the dialog reports its input complete.
 */
package bios.report.designer.wizard.bizmodel;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * 입력 변경시 버튼 활성 상태를 갱신하는 리스너
 */
class EnableOnModifyListener implements ModifyListener {
	final JoinLinkDialog dialog;

	EnableOnModifyListener(JoinLinkDialog parent) {
		dialog = parent;
	}

	@Override
	public void modifyText(ModifyEvent event) {
		JoinLinkDialog.getButtonForLeftField(dialog, 0).setEnabled(JoinLinkDialog.isCompleteOf(dialog));
	}
}
