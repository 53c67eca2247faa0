/*
 * Supplies the label text for link values. For a String it picks one of two entries of strings,
 * depending on whether the String is empty. A CtrlLink whose notNull() holds gets the same label
 * as a non-empty String, and anything else gets an empty label.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.CtrlLink;

import org.eclipse.jface.viewers.LabelProvider;

class LinkLabelProvider extends LabelProvider {
    
    private static final String[] strings = {
        D(new char[] {}),
        D(new char[] {}),
    };
    
    final ValidatedProperty owner;
    
    LinkLabelProvider(ValidatedProperty property) {
        owner = property;
    }
    
    public String getText(Object data) {
        if (data instanceof String) {
            if ("".equals(data)) {
                return strings[1];
            } else {
                return strings[0];
            }
        } else {
            // A null value reaches this cast and ends with the empty label. Any other non-String
            // type makes the cast throw ClassCastException.
            CtrlLink link = (CtrlLink) data;
            if (link != null && link.notNull()) {
                return strings[0];
            }
        }
        return "";
    }
    
    /**
     * Rebuilds a string by XORing each character with one of five fixed keys picked by its index
     * modulo 5, writing back into the array, then interns the result.
     */
    private static String D(char[] cArray) {
        int len = cArray.length;
        for (int i = 0; i < len; i++) {
            char c = cArray[i];
            switch(i % 5) {
            case 0:
                c ^= 0x1B;
                break;
            case 1:
                c ^= 0x57;
                break;
            case 2:
                c ^= 0x74;
                break;
            case 3:
                c ^= 0x50;
                break;
            default:
                c ^= 0x09;
                break;
            }
            cArray[i] = c;
        }
        return new String(cArray).intern();
    }
}
