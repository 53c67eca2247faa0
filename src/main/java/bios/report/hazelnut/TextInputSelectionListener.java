/*
 * Opens an ExpressionBuilderDialog seeded with the ValueEditorPanel's trimmed value text and, when
 * the dialog returns anything other than 1, copies its expression back into that text field.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class TextInputSelectionListener extends SelectionAdapter
{
	final ValueEditorPanel owner;

	TextInputSelectionListener(ValueEditorPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		String text = ValueEditorPanel.valueTextOf(owner).getText().trim();
		ExpressionBuilderDialog expBuilderDlg = new ExpressionBuilderDialog(
				ValueEditorPanel.editorOf(owner).getSite().getShell(), text);
		int ret = expBuilderDlg.open();
		if (ret == 1)
		{
			expBuilderDlg.close();
			// If ReportEditorAction.suppressUpdates is set, the expression is copied back even
			// after a return code of 1.
			if (!ReportEditorAction.suppressUpdates)
				return;
		}
		ValueEditorPanel.valueTextOf(owner).setText(
				expBuilderDlg.getExpression());
	}
}
