/*
 * Moves the selected row of the owning parameter editor one place up in its row list and refreshes
 * the viewer to show the new order.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

// Move row up
class DeleteRowAction extends SelectionAdapter {

    final ParameterEditor owner;

    
    DeleteRowAction(ParameterEditor aThis) {
        super();
        this.owner = aThis;
    }

    /* (non Javadoc)
     * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    public void widgetSelected(SelectionEvent e) {
        int index = ParameterEditor.getViewer(owner).getTable().getSelectionIndex();

        // Index 0 is already at the top and -1 means nothing is selected; both are ignored.
        // Example: index 2 in a list of four puts that row at index 1.
        if (index > 0 && index < ParameterEditor.getRows(owner).size()) {
            Object element = ParameterEditor.getRows(owner).get(index);
            // remove(Object) takes out the first equal entry, so this relies on the rows being
            // distinct objects.
            ParameterEditor.getRows(owner).remove(element);
            ParameterEditor.getRows(owner).add(index - 1, element);
            ParameterEditor.getViewer(owner).refresh();
        }
    }

}
