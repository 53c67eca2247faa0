/*
 * Selection handler for the tool items of a ToolbarDialog: the clicked item's stored string
 * becomes the dialog's message, and the dialog's OK handling then runs.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolItem;

class ToolItemDialogListener extends SelectionAdapter {

    final ToolbarDialog dialog;

    ToolItemDialogListener(ToolbarDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // The event's widget must be a ToolItem and the value it holds under DATA_KEY must be a
        // String, or the casts throw ClassCastException.
        ToolItem ti = (ToolItem) e.widget;
        ToolbarDialog.assignMessage(dialog, (String) ti.getData(DATA_KEY));
        // The message is assigned before okPressed so that it is already set when the OK handling
        // runs.
        dialog.okPressed();
    }

    private static final String DATA_KEY = decode("");

    // Strings are stored XOR-masked with a five-step key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
