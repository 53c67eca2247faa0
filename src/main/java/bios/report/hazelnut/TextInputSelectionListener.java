package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TextInputSelectionListener extends SelectionAdapter
{
	final CellEditorBar owner;

	TextInputSelectionListener(CellEditorBar owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		String text = CellEditorBar.valueTextOf(owner).getText().trim();
		ExpressionBuilderDialog expBuilderDlg = new ExpressionBuilderDialog(
				CellEditorBar.editorOf(owner).getSite().getShell(), text);
		int ret = expBuilderDlg.open();
		if (ret == 1)
		{
			expBuilderDlg.close();
			if (!ReportEditorAction.suppressUpdates)
				return;
		}
		CellEditorBar.valueTextOf(owner).setText(
				expBuilderDlg.getExpression());
	}
}
