/*
 * Supplies the series table's rows from its input: a List gives its elements as an array, and any
 * other input, null included, gives no rows.
 */
package bios.report.hazelnut;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Gives the series rows of the chart settings page to its table.
 */
class SeriesContentProvider implements IStructuredContentProvider {
    final ChartSettingsPage owner;

    SeriesContentProvider(ChartSettingsPage owner) {
        this.owner = owner;
    }

    public Object[] getElements(Object inputElement) {
        return inputElement instanceof List ? ((List) inputElement).toArray() : new Object[0];
    }

    /**
     * Keeps no state of its own, so disposal and input changes need no work.
     */
    public void dispose() {
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    }
}
