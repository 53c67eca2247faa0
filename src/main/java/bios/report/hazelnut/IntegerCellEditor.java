package bios.report.hazelnut;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor of a form control's visible or read-only condition (the property id it is created
 * with): the value is {expression, triggers[, pack hidden]}; the button edits the expression in the
 * expression dialog and keeps the other parts.
 */
class IntegerCellEditor extends DialogCellEditor {
	private final Integer propertyId;

	IntegerCellEditor(Composite parent, Integer propertyId) {
		super(parent, SWT.NONE);
		this.propertyId = propertyId;
	}

	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		Object[] value = (Object[]) doGetValue();
		String expression = value == null || value[0] == null ? "" : value[0].toString();
		ExpressionBuilderDialog dialog = new ExpressionBuilderDialog(cellEditorWindow.getShell(), expression);
		if (dialog.open() == Window.CANCEL)
			return null;
		Object[] result = value == null ? new Object[propertyId.intValue() == CellPropertySource.VISIBLE ? 3 : 2] : (Object[]) value.clone();
		result[0] = dialog.getExpression();
		return result;
	}

	@Override
	protected void updateContents(Object value) {
		if (getDefaultLabel() == null)
			return;
		Object[] parts = (Object[]) value;
		getDefaultLabel().setText(parts == null || parts[0] == null ? "" : parts[0].toString());
	}
}
