package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolItem;

/** A placeholder button of the literal panel: inserts its placeholder at the caret of the literal text. */
class InsertVariableSelectionAdapter extends SelectionAdapter {
    final ExpressionLiteralComposite owner;

    InsertVariableSelectionAdapter(ExpressionLiteralComposite composite) {
        this.owner = composite;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        ExpressionLiteralComposite.getLiteralText(owner).insert(((ToolItem) e.widget).getText());
        ExpressionLiteralComposite.getLiteralText(owner).setFocus();
    }
}
