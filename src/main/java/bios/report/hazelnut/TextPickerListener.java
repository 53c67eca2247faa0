/*
 * Opens an ExpressionBuilderDialog seeded with the trimmed filter text. Unless it is cancelled,
 * the built expression is written back into the filter field.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Edits the filter expression of a DataSourceDialog in the expression builder.
 */
class TextPickerListener extends SelectionAdapter {
	TextPickerListener(DataSourceDialog owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		String str = DataSourceDialog.getFilterText(this.owner).getText().trim();
		ExpressionBuilderDialog dialog = new ExpressionBuilderDialog(this.owner.getShell(), str, false);
		// A return code of 1 counts as cancel and leaves the filter text as it was.
		if (dialog.open() == 1) {
			dialog.close();
			return;
		}
		DataSourceDialog.getFilterText(this.owner).setText(dialog.getExpression());
	}

	final DataSourceDialog owner;
}
