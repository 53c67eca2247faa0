package bios.report.hazelnut;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;

/**
 * When another chart type is chosen in the chart wizard, shows its subtypes (the first one chosen) and enables the
 * stack check box for the type that can be stacked.
 */
class SelectionEnabledListener implements ISelectionChangedListener {
    final ChartEditDialog owner;

    SelectionEnabledListener(ChartEditDialog owner) {
        this.owner = owner;
    }

    public void selectionChanged(SelectionChangedEvent event) {
        String type = (String) ((IStructuredSelection) event.getSelection()).getFirstElement();
        if (type == null) {
            return;
        }
        TableViewer subtypes = ChartEditDialog.getSubtypeViewer(owner);
        subtypes.setInput(ChartEditDialog.getSubtypesOf(owner, type));
        subtypes.getTable().select(0);
        ChartEditDialog.getStackCheckbox(owner).setEnabled(ChartEditDialog.isStackable(owner, type));
    }
}
