/*
 * Property editor that sets the selected series row's fill-in value through an expression builder
 * dialog, starting from the trimmed current text.
 */
package bios.report.hazelnut;

import bios.report.designer.views.property.prop.PropertyEditorBase;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class FillinValueCellEditor
        extends PropertyEditorBase
{
final ChartSettingsPage owner;

public FillinValueCellEditor(ChartSettingsPage theOwner, Composite parent)
{
    super(parent);
    this.owner = theOwner;
}

@Override
protected Object openEditorDialog(Control editorWindow)
{
    String exp = text.getText().trim();
    ExpressionBuilderDialog dlg = new ExpressionBuilderDialog(editorWindow.getShell(), exp);
    if (dlg.open() == Window.CANCEL)
    {
        dlg.close();
        return text.getText();
    }
    // The table's selection index picks the model item, so the series list and table rows must
    // stay in the same order.
    FillinModel.setValue((FillinModel) ChartSettingsPage.getSeriesItems(this.owner).get(ChartSettingsPage.getSeriesViewer(this.owner).getTable().getSelectionIndex()), dlg
            .getExpression());

    ChartSettingsPage.getSeriesViewer(this.owner).refresh();
    return dlg.getExpression();
}
}
