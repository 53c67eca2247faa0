/*
 * Moves the selected row of a column mapping table one place down by removing it from the
 * composite's entry list, inserting it at the next index and refreshing the viewer. When the
 * composite is editable, the same move is applied to its source list so the two lists stay in the
 * same order.
 */
package bios.report.designer.wizard.bizmodel;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;

/**
 * 매핑 테이블, 컬럼 아래로 이동 기능의 리스너
 */
class MoveDownListener extends SelectionAdapter {
	/**
	 * 에디터 관리 클래스
	 */
	final ColumnMappingComposite section;

	/**
	 * 생성자
	 * @param source 관리 클래스
	 */
	MoveDownListener(ColumnMappingComposite source) {
		super();
		section = source;
	}

	/*
	 * @see SelectionAdapter#widgetSelected(SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent event) {
		TableViewer tableViewer = ColumnMappingComposite.getViewer(section);
		Table table = tableViewer.getTable();
		int selectionIndex = table.getSelectionIndex();
		// The last row and no selection (-1) are ignored. For example, with 3 entries only indices
		// 0 and 1 can move, to 1 and 2.
		if(selectionIndex < ColumnMappingComposite.getEntries(section).size() - 1 && selectionIndex >= 0) {
			Object entry = ColumnMappingComposite.getEntries(section).remove(selectionIndex);
			ColumnMappingComposite.getEntries(section).add(selectionIndex + 1, entry);
			ColumnMappingComposite.getViewer(section).refresh();
			if(ColumnMappingComposite.isEditable(section)) {
				// The source list is indexed like the entry list, so it must hold at least as many
				// elements for this move to match.
				entry = ColumnMappingComposite.getSource(section).remove(selectionIndex);
				ColumnMappingComposite.getSource(section).add(selectionIndex + 1, entry);
			}
		}
	}
}
