/*
 * A property cell editor that edits the filter of the selected row of an OptionListEditor's option
 * table. It opens ExpressionBuilderDialog on the cell's current text and, unless the dialog is
 * cancelled, writes the built expression into that row's ListOption, refreshes the table and
 * returns the expression as the new cell value.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.ListOption;
import bios.report.designer.views.property.prop.PropertyEditorBase;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class FilterCellEditor
    extends PropertyEditorBase
{

    final OptionListEditor panel;

    @Override
    protected Object openDialogBox(Control cellEditorWindow)
    {
        String exp = text.getText().trim();

        ExpressionBuilderDialog dialog = new ExpressionBuilderDialog(cellEditorWindow.getShell(), exp, false);
        int option = dialog.open();
        // A return code of 1 is Window.CANCEL; the untrimmed text is returned so the cell value
        // stays as it was.
        if(option == 1)
        {
            dialog.close();
            return text.getText();
        }
        // A row must be selected: with no selection getSelectionIndex gives -1, and get(-1)
        // throws.
        ListOption listOption = (ListOption)OptionListEditor.getOptions(panel).get(OptionListEditor.getOptionTable(panel).getTable().getSelectionIndex());
        listOption.setFilter(dialog.getExpression());
        // The table is refreshed so the row shows the filter just stored in the model.
        OptionListEditor.getOptionTable(panel).refresh();
        return dialog.getExpression();
    }

    public FilterCellEditor(OptionListEditor panel, Composite parent)
    {
        super(parent);
        this.panel = panel;
    }
}
