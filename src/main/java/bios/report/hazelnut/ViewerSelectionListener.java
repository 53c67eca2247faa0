/*
 * A selection listener for a viewer of type names: it takes the first selected element as a String
 * and passes it to SelectionController.refreshControlType with false.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

class ViewerSelectionListener
    implements ISelectionChangedListener
{

    final SelectionController dialog;

    public void selectionChanged(SelectionChangedEvent sce)
    {
        // The cast requires a StructuredSelection, and its elements must be Strings.
        StructuredSelection selection = (StructuredSelection)sce.getSelection();
        // An empty selection gives null here, and null is passed on as the new type.
        String newType = (String)selection.getFirstElement();
        SelectionController.refreshControlType(dialog, newType, false);
    }

    ViewerSelectionListener(SelectionController dialog)
    {
        super();
        this.dialog = dialog;
    }
}
