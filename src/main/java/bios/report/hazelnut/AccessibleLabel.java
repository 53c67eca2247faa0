/*
 * Supplies a label's accessible name and role for assistive technology, building the name from a
 * prefix computed once in a static block plus the owning component's text.
 */
package bios.report.hazelnut;

import javax.accessibility.AccessibleRole;
import javax.swing.JComponent;

class AccessibleLabel extends JComponent.AccessibleJComponent {
    final LabelComponent owner;
    private static final String namePrefix;

    static {
        // Each character is XORed with a key chosen by its position modulo 5, and the result is
        // interned into namePrefix.
        char[] chars = "".toCharArray();
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 113;
                    break;
                case 1:
                    chars[i] ^= 121;
                    break;
                case 2:
                    chars[i] ^= 11;
                    break;
                case 3:
                    chars[i] ^= 97;
                    break;
                default:
                    chars[i] ^= 19;
                    break;
            }
        }
        namePrefix = new String(chars).intern();
    }

    AccessibleLabel(LabelComponent owner) {
        // AccessibleJComponent is an inner class of JComponent, so its constructor needs an
        // enclosing instance, which the owner supplies.
        owner.super();
        this.owner = owner;
    }

    @Override
    public String getAccessibleName() {
        return namePrefix + LabelComponent.getLabelText(owner);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.LABEL;
    }
}
