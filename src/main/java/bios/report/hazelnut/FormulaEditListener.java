/*
 * Opens an expression builder seeded with the text field's content. The built expression is
 * written back into the field unless open() returns 1.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

class FormulaEditListener extends SelectionAdapter {

    final OptionPanel owner;
    final Text textField;

    FormulaEditListener(OptionPanel owner, Text text) {
        this.owner = owner;
        this.textField = text;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // A disabled field is left untouched and no dialog opens.
        if (!textField.isEnabled()) return;
        String s = textField.getText().trim();
        // The dialog always receives text that starts with '=', so " a+b " becomes "=a+b".
        if (!s.startsWith("=")) s = "=" + s;
        ExpressionBuilderDialog expressionEditor = new ExpressionBuilderDialog(owner.getShell(), s);
        // A result of 1 closes the dialog and, unless suppressed is set, skips the write-back.
        if (expressionEditor.open() == 1) {
            expressionEditor.close();
            if (!ExpressionBuilderDialog.suppressed) return;
        }
        textField.setText(expressionEditor.getExpression());
    }
}
