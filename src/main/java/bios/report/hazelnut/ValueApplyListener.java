package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The button of an {@link ExpressionCellEditor}: edits the value in the expression dialog and applies
 * the result when it is a correct value.
 */
class ValueApplyListener extends SelectionAdapter {
	final ExpressionCellEditor owner;

	ValueApplyListener(ExpressionCellEditor owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Object value = owner.openExpressionEditor(ExpressionCellEditor.getEditorComposite(owner));
		if (value == null)
			return;
		if (ExpressionCellEditor.checkCorrect(owner, value)) {
			ExpressionCellEditor.markEditorDirty(owner);
			owner.doSetValue(value);
		} else {
			ExpressionCellEditor.showErrorMessage(owner, "");
		}
		ExpressionCellEditor.fireApply(owner);
	}
}
