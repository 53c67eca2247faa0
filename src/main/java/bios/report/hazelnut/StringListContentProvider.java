/*
 * Supplies a viewer's elements from a List input by copying the list to an array. Any other input,
 * including null, yields an empty array.
 */
package bios.report.hazelnut;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

class StringListContentProvider implements IStructuredContentProvider {

    final ChartEditDialog owner;

    StringListContentProvider(ChartEditDialog chartOwner) {
        this.owner = chartOwner;
    }

    /**
     * The provider holds no resources, so there is nothing to release.
     */
    @Override
    public void dispose() {
    }

    @Override
    public Object[] getElements(Object inputElement) {
        if (inputElement instanceof List) {
            return ((List) inputElement).toArray();
        }
        return new Object[0];
    }

    /**
     * No state here depends on the input, so a change of input needs no action.
     */
    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }
}
