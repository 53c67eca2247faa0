/*
 * Handles the add-column button. It appends a row of two empty strings to the owning dialog's row
 * list, refreshes that dialog's table viewer, then selects and focuses the new last row.
 */
package bios.report.designer.wizard.bizmodel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

// カラム追加ボタン
class AddRowSelectionListener extends SelectionAdapter {
	final FieldListDialog owner;
	
	AddRowSelectionListener(final FieldListDialog o) {
		owner = o;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// 行追加
		// 初期値はnull文字列
		FieldListDialog.getRows(owner).add(new String[] {"", ""});

		// 行をテーブルに反映
		FieldListDialog.getViewer(owner).refresh();
		// 新規追加した行を選択状態に
		FieldListDialog.getViewer(owner).getTable().setSelection(
			FieldListDialog.getRows(owner).size()-1);
		// Selection comes first (index is size minus one after the add), so focus lands on a table
		// whose highlighted row is the new one.
		FieldListDialog.getViewer(owner).getTable().forceFocus();
		return;
	}
}
