/*
 * Edits a DataSourceDialog option row by opening an ExpressionBuilderDialog on the trimmed current
 * text. On OK it stores the expression both in column 2 of the selected row and as the editor's
 * new value.
 */
package bios.report.hazelnut;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import bios.report.designer.views.property.prop.PropertyEditorBase;

class TableRowDialogCellEditor extends PropertyEditorBase {

    public TableRowDialogCellEditor(DataSourceDialog datasourcedialog, Composite parent)
    {
        super(parent);
        owner = datasourcedialog;
    }

    
    /**
     * 弹出表达式编辑对话框
     */
	@Override
	protected Object editValue(Control cellEditorWindow) {
		String origin = text.getText().trim();
		
		ExpressionBuilderDialog dialog = new ExpressionBuilderDialog(cellEditorWindow.getShell(), origin, false);
		// Cancel returns the untrimmed text, so the value stays as it was.
		if (dialog.open() == Dialog.CANCEL) {
			dialog.close();
			return text.getText();
		}
		
		// The row is picked by the table's current selection index. Its array is changed in place
		// before the viewer refresh shows it.
		String[] columns = (String[]) DataSourceDialog.getOptionRows(owner).get(DataSourceDialog.getOptionTable(owner).getTable().getSelectionIndex());
		columns[2] = dialog.getExpression();
		
		DataSourceDialog.getOptionTable(owner).refresh();
		
		return dialog.getExpression();
	}

    final DataSourceDialog owner;

}
