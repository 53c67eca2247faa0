package bios.report.hazelnut;

import bios.report.designer.views.property.prop.PropertyEditorBase;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

class FillinValueCellEditor
        extends PropertyEditorBase
{
final TableOwner owner;

public FillinValueCellEditor(TableOwner theOwner, Composite parent)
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
    ItemModel2.setExpression((ItemModel2) TableOwner.getSeriesItems(this.owner).get(TableOwner.getSeriesViewer(this.owner).getTable().getSelectionIndex()), dlg
            .getExpression());

    TableOwner.getSeriesViewer(this.owner).refresh();
    return dlg.getExpression();
}
}
