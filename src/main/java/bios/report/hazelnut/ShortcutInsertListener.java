/*
 * On selection, builds text from the owning panel's title with a separator placed after its first
 * character, then inserts that text into the panel's host.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ShortcutInsertListener extends SelectionAdapter {

    final ExpressionPanel owner;
    /**
     * Built once in the static initializer by XOR-ing each char with one of five keys chosen by
     * its index mod 5.
     */
    private static final String separator;

    ShortcutInsertListener(ExpressionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        // indexOf of the empty string returns 0, so the split point is index 1. A title "Sum"
        // becomes "S", then the separator, then "um". The title needs at least one character, or
        // substring throws.
        String input = ExpressionPanel.getTitle(owner).substring(0, ExpressionPanel.getTitle(owner).indexOf("") + 1) + separator +
                ExpressionPanel.getTitle(owner).substring(ExpressionPanel.getTitle(owner).indexOf("") + 1) + "";
        // The full length of the built text is passed as the second argument.
        ExpressionPanel.getHost(owner).insertText(input, input.length(), false);
    }

    static {
        String decoded = "";
        int length = decoded.length();
        char[] array = decoded.toCharArray();
        for (int i = 0; length > i; i++) {
            switch (i % 5) {
                case 0:
                    array[i] = (char) (array[i] ^ 43);
                    break;
                case 1:
                    array[i] = (char) (array[i] ^ 114);
                    break;
                case 2:
                    array[i] = (char) (array[i] ^ 3);
                    break;
                case 3:
                    array[i] = (char) (array[i] ^ 22);
                    break;
                default:
                    array[i] = (char) (array[i] ^ 83);
                    break;
            }
        }
        decoded = new String(array);
        separator = decoded.intern();
    }
}
