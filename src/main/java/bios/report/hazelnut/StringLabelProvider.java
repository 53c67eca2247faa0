package bios.report.hazelnut;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Shows the chart types and subtypes of the chart wizard: each element is its own text.
 */
class StringLabelProvider extends LabelProvider implements ITableLabelProvider {
    final ChartEditDialog owner;

    StringLabelProvider(ChartEditDialog owner) {
        this.owner = owner;
    }

    public Image getColumnImage(Object element, int columnIndex) {
        return null;
    }

    public String getColumnText(Object element, int columnIndex) {
        return element == null ? "" : element.toString();
    }
}
