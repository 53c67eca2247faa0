/*
 * Reacts to a new choice in the data-set combo by refilling the value-column and view-column
 * combos with that data set's field names. It then publishes the editor and records the chosen
 * name on the selected tree item.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class DataSetNameListener extends SelectionAdapter {
	final TreeDataEditor editor;
	DataSetNameListener(TreeDataEditor treeDataEditor) {
		super();
		editor = treeDataEditor;
	}
	@Override
	public void widgetSelected(SelectionEvent e) {
	    String[] fieldNames = editor.getChildValues(TreeDataEditor.getDataSetCombo(editor).getText());
	    // A null lookup leaves both column combos holding their previous items, but the editor is
	    // still published and the name still recorded.
	    if (fieldNames != null) {
        	TreeDataEditor.getValueColCombo(editor).setItems(fieldNames);
        	TreeDataEditor.getViewColCombo(editor).setItems(fieldNames);
	    }
        editor.publish();
        TreeDataEditor.getSelectedItem(editor).setDataSetName(TreeDataEditor.getDataSetCombo(editor).getText());
	}
}
