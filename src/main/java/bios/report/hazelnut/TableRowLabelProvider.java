/*
 * Table label provider for rows held as String arrays: each column's text is the array entry at
 * that column index, and no column shows an image.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * 表行标签内容提供
 */
class TableRowLabelProvider implements ITableLabelProvider {
    final DataSourceDialog dialog;

    TableRowLabelProvider(DataSourceDialog DefaultDataDialog) {
        dialog = DefaultDataDialog;
    }

    /**
     * 取栏位上的图标
     * @param obj - Object
     * @param column - int
     * @return Image
     */
    public Image getColumnImage(Object obj, int column) {
        return null;
    }

    /**
     * 取栏位内容
     * @param obj - Object  String[]
     * @param column - int
     * @return String
     */
    public String getColumnText(Object obj, int column) {
        // The element must be a String[], or a ClassCastException is thrown; a row shorter than
        // the column count throws ArrayIndexOutOfBoundsException.
        String[] line = (String[]) obj;
        return line[column];
    }

    public void addListener(ILabelProviderListener ilabelproviderlistener) {
    }

    public void dispose() {
    }

    /**
     * No property change is reported as affecting labels, and listeners are neither kept nor
     * notified.
     */
    public boolean isLabelProperty(Object obj, String s) {
        return false;
    }

    public void removeListener(ILabelProviderListener ilabelproviderlistener) {
    }
}
