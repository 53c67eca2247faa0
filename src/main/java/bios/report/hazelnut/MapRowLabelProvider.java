/*
 * Table label provider for the docket parameter dialog that shows each row, given as a Map, in two
 * text columns read from two fixed keys. It supplies no images, keeps no listeners and never asks
 * for a relabel on a property change.
 */
package bios.report.hazelnut;

import java.util.Map;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

class MapRowLabelProvider implements ITableLabelProvider {

    final DocketParameterDialog dialog;

    MapRowLabelProvider(DocketParameterDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public Image getColumnImage(Object element, int columnIndex) {
        return null;
    }

    public String getColumnText(Object element, int columnIndex) {
        // Each element must be a Map. A value under either key must be a String or the cast throws
        // ClassCastException, and a missing key yields a null label.
        Map row = (Map) element;
        // Columns past the second get an empty string.
        if (columnIndex == 0) return (String) row.get(FIRST_COLUMN_KEY); else if (columnIndex == 1) return (String) row.get(SECOND_COLUMN_KEY); else return "";
    }

    @Override
    public void addListener(ILabelProviderListener listener) {
    }

    public void dispose() {
    }

    /**
     * Returning false means a property change on an element never makes the viewer relabel it.
     */
    public boolean isLabelProperty(Object element, String property) {
        return false;
    }

    public void removeListener(ILabelProviderListener listener) {
    }

    private static final String FIRST_COLUMN_KEY = decode("");

    private static final String SECOND_COLUMN_KEY = decode("");

    // Strings are stored XOR-masked with a five-step key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 62;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
