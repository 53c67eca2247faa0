/*
 * Table label provider that labels each String array element by its first entry in every column,
 * with no images and no listeners kept.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

class StringArrayLabelProvider implements ITableLabelProvider {

    final DocketPageControl table;

    StringArrayLabelProvider(DocketPageControl table) {
        super();
        this.table = table;
    }

    public Image getColumnImage(Object element, int columnIndex) {
        return null;
    }

    public String getColumnText(Object element, int columnIndex) {
        // The same first entry is shown for every column index. An empty array throws
        // ArrayIndexOutOfBoundsException, and elements that are not String arrays get an empty
        // label.
        if (element instanceof String[]) return ((String[]) element)[0]; else return "";
    }

    @Override
    public void addListener(ILabelProviderListener listener) {
    }

    public void dispose() {
    }

    public boolean isLabelProperty(Object element, String property) {
        return false;
    }

    public void removeListener(ILabelProviderListener listener) {
    }
}
