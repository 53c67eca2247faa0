/*
 * Property cell editor that opens an ExpressionBuilderDialog on the trimmed current text. On OK it
 * stores the expression as the caption of the selected StyleSettings row, refreshes the owner's
 * settings viewer and returns the expression. On cancel it returns the untrimmed text.
 */
package bios.report.hazelnut;

import bios.report.designer.views.property.prop.PropertyEditorBase;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class TextDialogCellEditor extends PropertyEditorBase {
	final BuildFlags owner;

	public TextDialogCellEditor(BuildFlags owner, Composite parent) {
		super(parent);
		this.owner = owner;
	}

	@Override
	protected Object openDialog(Control cellEditorWindow) {
		String as = text.getText().trim();
		ExpressionBuilderDialog dialog = new ExpressionBuilderDialog(
				cellEditorWindow.getShell(), as);
		if (dialog.open() == Window.CANCEL) {
			dialog.close();
		}
		else {
			// The row is looked up by the table's selection index in owner.settingsList, so that
			// list's order must match the table's row order.
			StyleSettings ss = (StyleSettings) owner.settingsList.get(owner.settingsViewer
					.getTable().getSelectionIndex());
			StyleSettings.setCaption(ss, dialog.getExpression());
			owner.settingsViewer.refresh();
			as = dialog.getExpression();
			return as;
		}
		return text.getText();
	}
}
