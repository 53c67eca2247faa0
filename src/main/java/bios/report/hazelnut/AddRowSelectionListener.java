package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddRowSelectionListener extends SelectionAdapter {
	final ParamTableEditor owner;

	AddRowSelectionListener(ParamTableEditor paramTableEditor) {
		owner = paramTableEditor;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		String[] row = { "", "", "" };
		ParamTableEditor.getOptionRows(owner).add(row);
		ParamTableEditor.getOptionTable(owner).refresh();
		ParamTableEditor.getOptionTable(owner)
				.getTable()
				.setSelection(ParamTableEditor.getOptionRows(owner).size() - 1);
		ParamTableEditor.getOptionTable(owner).getTable().forceFocus();
		ParamTableEditor.getFirstButton(owner, 0).setEnabled(ParamTableEditor.isInputValid(owner));
	}
}
