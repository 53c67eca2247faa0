package bios.report.hazelnut;

import bios.report.core.model.form.ListOption;
import bios.report.designer.views.property.prop.PropertyEditorBase;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class FilterCellEditor
    extends PropertyEditorBase
{

    final DataSetOptionsPanel panel;

    @Override
    protected Object openDialogBox(Control cellEditorWindow)
    {
        String exp = text.getText().trim();

        ExpressionBuilderDialog dialog = new ExpressionBuilderDialog(cellEditorWindow.getShell(), exp, false);
        int option = dialog.open();
        if(option == 1)
        {
            dialog.close();
            return text.getText();
        }
        ListOption listOption = (ListOption)DataSetOptionsPanel.getOptions(panel).get(DataSetOptionsPanel.getOptionTable(panel).getTable().getSelectionIndex());
        listOption.setFilter(dialog.getExpression());
        DataSetOptionsPanel.getOptionTable(panel).refresh();
        return dialog.getExpression();
    }

    public FilterCellEditor(DataSetOptionsPanel panel, Composite parent)
    {
        super(parent);
        this.panel = panel;
    }
}
