/*
 * Opens an ExpressionBuilderDialog seeded with the trimmed title text of ChartEditDialog, then
 * writes the builder's expression back into that title field.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ValueEditAdapter extends SelectionAdapter {
    final ChartEditDialog dialog;

    ValueEditAdapter(final ChartEditDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(final SelectionEvent selectionEvent) {
        final String trim = ChartEditDialog.getTitleText(this.dialog).getText().trim();
        final ExpressionBuilderDialog expressionBuilderDialog = new ExpressionBuilderDialog(this.dialog.getShell(), trim);
        // When open returns 1, the builder is closed, and the title is left untouched unless
        // BuildFlags.enabled is set.
        if (expressionBuilderDialog.open() == 1) {
            expressionBuilderDialog.close();
            if (!BuildFlags.enabled) {
                return;
            }
        }
        ChartEditDialog.getTitleText(this.dialog).setText(expressionBuilderDialog.getExpression());
    }
}
