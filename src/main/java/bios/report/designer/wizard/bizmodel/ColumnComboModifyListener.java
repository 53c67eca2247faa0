/*
 * Runs when the join dialog's right-hand table combo changes. It looks up the business model's
 * table map by the combo text and reloads the right field combo with that table's field names. It
 * then enables or disables dialog button 0 according to whether the dialog reports its input
 * complete.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.TableMap;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * 두번째 테이블 변경시 컬럼 콤보를 변경하는 리스너
 */
class ColumnComboModifyListener implements ModifyListener {
	/**
	 * 연결 다이얼로그
	 */
	final JoinLinkDialog dialog;

	/**
	 * 생성자
	 * @param source 연결 다이얼로그
	 */
	ColumnComboModifyListener(JoinLinkDialog source) {
		dialog = source;
	}

	/*
	 * @see ModifyListener#modifyText(ModifyEvent)
	 */
	@Override
	public void modifyText(ModifyEvent event) {
		TableMap tablemap = JoinLinkDialog.getBizModelOf(dialog).getTableMap(JoinLinkDialog.getRightTableComboOf(dialog).getText());
		JoinLinkDialog.getRightFieldComboOf(dialog).setItems(JoinLinkDialog.getFieldNamesOf(dialog, tablemap));
		JoinLinkDialog.getButtonForRightTable(dialog, 0).setEnabled(JoinLinkDialog.isCompleteOf(dialog));
	}
}
