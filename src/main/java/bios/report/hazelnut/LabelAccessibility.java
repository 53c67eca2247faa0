package bios.report.hazelnut;

import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.widgets.Label;

class LabelAccessibility extends AccessibleAdapter {

    final OperationOwner owner;
    private static final String shortcutPrefix;

    LabelAccessibility(OperationOwner owner) {
        this.owner = owner;
    }

    @Override
    public void getName(AccessibleEvent e) {
        String s = null;
        Label label = owner.getLabel();
        if (label != null) s = owner.stripMnemonic(label.getText());
        e.result = s;
    }

    @Override
    public void getKeyboardShortcut(AccessibleEvent e) {
        String s = null;
        Label label = owner.getLabel();
        if (label != null) {
            String text = label.getText();
            if (text != null) {
                char ch = owner.findMnemonic(text);
                if (ch != '\u0000') s = shortcutPrefix + ch;
            }
        }
        e.result = s;
    }

    @Override
    public void getHelp(AccessibleEvent e) {
        e.result = owner.getToolTipText();
    }

    static {
        String decoded = "";
        int length = decoded.length();
        char[] array = decoded.toCharArray();
        for (int i = 0; length > i; i++) {
            switch (i % 5) {
                case 0:
                    array[i] = (char) (array[i] ^ 69);
                    break;
                case 1:
                    array[i] = (char) (array[i] ^ 4);
                    break;
                case 2:
                    array[i] = (char) (array[i] ^ 111);
                    break;
                case 3:
                    array[i] = (char) (array[i] ^ 72);
                    break;
                default:
                    array[i] = (char) (array[i] ^ 14);
                    break;
            }
        }
        decoded = new String(array);
        shortcutPrefix = decoded.intern();
    }

}
