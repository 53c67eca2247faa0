package bios.report.hazelnut;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The button beside the expression of the {@link ValidatorDialog}: edits the expression in the
 * expression dialog.
 */
class BrowseListener extends SelectionAdapter {
	final ValidatorDialog dialog;

	BrowseListener(ValidatorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		ExpressionBuilderDialog builder = new ExpressionBuilderDialog(dialog.getShell(),
				ValidatorDialog.expressionTextOf(dialog).getText().trim(), false);
		if (builder.open() == Window.OK)
			ValidatorDialog.expressionTextOf(dialog).setText(builder.getExpression());
	}
}
