/*
 * Adds a new nine-cell row to the owning ArrayViewer's row list when a selection event fires, then
 * refreshes that viewer's table.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddRowListener2 extends SelectionAdapter {

    final ArrayViewer owner;
    /**
     * Set once in the static initializer below and used as the first cell of each added row; the
     * other eight cells are blank strings.
     */
    private static final String firstCell;

    AddRowListener2(ArrayViewer owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        ArrayViewer.getRows(owner).add(new String[]{firstCell, "", "", "", "", "", "", "", ""});
        // The refresh runs after the add so the table shows the new row straight away.
        ArrayViewer.getTableViewer(owner).refresh();
    }

    static {
        String decoded = "";
        int length = decoded.length();
        char[] array = decoded.toCharArray();
        // Each char is XOR-ed with one of five keys chosen by its index mod 5, so index 7 uses the
        // case 2 key and index 10 uses the case 0 key.
        for (int i = 0; length > i; i++) {
            switch (i % 5) {
                case 0:
                    array[i] = (char) (array[i] ^ 92);
                    break;
                case 1:
                    array[i] = (char) (array[i] ^ 2);
                    break;
                case 2:
                    array[i] = (char) (array[i] ^ 41);
                    break;
                case 3:
                    array[i] = (char) (array[i] ^ 127);
                    break;
                default:
                    array[i] = (char) (array[i] ^ 65);
                    break;
            }
        }
        decoded = new String(array);
        // The built string is interned once and shared by every row this listener adds.
        firstCell = decoded.intern();
    }
}
