package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Makes the selected parameter row take the data set's default value (the last of the names offered). */
class UseDefaultListener extends SelectionAdapter {
	final ParameterEditor editor;

	UseDefaultListener(ParameterEditor editor) {
		this.editor = editor;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		int index = ParameterEditor.getViewer(editor).getTable().getSelectionIndex();
		if (index < 0 || index >= ParameterEditor.getRows(editor).size())
			return;
		String[] names = ParameterEditor.getChildNames(editor);
		TextHolder.setTitle((TextHolder) ParameterEditor.getRows(editor).get(index), names[names.length - 1]);
		ParameterEditor.getViewer(editor).refresh();
		editor.setComplete(editor.isComplete());
	}
}
