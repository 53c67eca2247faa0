package bios.report.hazelnut;

import bios.report.designer.views.property.prop.PropertyEditorBase;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Property editor for a text value whose dialog button opens an expression
 * builder.
 */
public class TextDialogPropertyEditor extends PropertyEditorBase {
	/**
	 * Creates an instance.
	 * 
	 * @param container
	 *            parent composite
	 */
	public TextDialogPropertyEditor(Composite container) {
		super(container, SWT.NONE);
	}

	@Override
	protected Object openDialog(Control cellEditorWindow) {
		String value = text.getText().trim();
		ExpressionBuilderDialog dialog = new ExpressionBuilderDialog(
				cellEditorWindow.getShell(), value);

		// Cancelled: keep the current text
		if (dialog.open() == Dialog.CANCEL) {
			dialog.close();
			return text.getText();
		}

		return dialog.getExpression();
	}
}
