/*
 * Opens an expression builder seeded with the trimmed order text of a DataSourceDialog, then
 * writes the resulting expression back into that same text field.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ExpressionButtonListener extends SelectionAdapter {
	ExpressionButtonListener(DataSourceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		String str = DataSourceDialog.getOrderText(this.owner).getText().trim();

		ExpressionBuilderDialog dialog = new ExpressionBuilderDialog(this.owner.getShell(), str, false);

		int result = dialog.open();

		// Return code 1 (Window.CANCEL in JFace) closes the dialog; unless
		// ExpressionBuilderDialog.suppressed is set, the old text stays.
		if (result == 1) {
			dialog.close();
			if (!ExpressionBuilderDialog.suppressed) {
				return;
			}
		}

		DataSourceDialog.getOrderText(this.owner).setText(dialog.getExpression());
	}

	final DataSourceDialog owner;
}
