/*
 * Removes the selected row from a column mapping composite's entry list, refreshes the viewer and
 * selects the row now at the same index. When the composite is editable, it also removes that
 * index from the source list so both lists stay aligned.
 */
package bios.report.designer.wizard.bizmodel;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;

/**
 * 매핑 테이블 삭제 리스너
 */
class TableRemoveListener extends SelectionAdapter {
	/**
	 * 소유 편집기
	 */
	final ColumnMappingComposite section;

	/**
	 * 생성자
	 * @param section 소유 편집기
	 */
	TableRemoveListener(ColumnMappingComposite section) {
		super();
		this.section = section;
	}

	/*
	 * @see SelectionAdapter#widgetSelected(SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent event) {
		TableViewer tableViewer = ColumnMappingComposite.getViewer(section);
		Table table = tableViewer.getTable();
		int selectionIndex = table.getSelectionIndex();
		// No selection (-1) or an index past the end leaves both lists untouched.
		if(selectionIndex >= 0 && selectionIndex < ColumnMappingComposite.getEntries(section).size()) {
			ColumnMappingComposite.getEntries(section).remove(selectionIndex);
			ColumnMappingComposite.getViewer(section).refresh();
			// Selection is restored only if a row now occupies the removed index. For example,
			// removing index 2 of 3 leaves no row 2, while removing index 0 selects the former
			// second row.
			if(ColumnMappingComposite.getEntries(section).size() > selectionIndex) ColumnMappingComposite.getViewer(section).getTable().setSelection(selectionIndex);
			if(ColumnMappingComposite.isEditable(section)) ColumnMappingComposite.getSource(section).remove(selectionIndex);
		}
	}
}
