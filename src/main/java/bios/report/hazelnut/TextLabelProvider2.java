/*
 * Labels the owning panel's viewer entries: null and the empty string get an empty label, and
 * every other element gets the same fixed text.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.LabelProvider;

class TextLabelProvider2 extends LabelProvider {

    final ViewerPanel owner;

    
    TextLabelProvider2(ViewerPanel owner0) {
        super();
        owner = owner0;
    }

    @Override
    public String getText(Object element) {
        // Also matches an element that is an empty String, since equals is called on the literal.
        if (element == null || "".equals(element))
            return "";

        // The element's content is not used, so every non-empty element shows the same text.
        return LABEL;
    }

    /**
     * Built at class load by XOR with a key that repeats every five characters.
     */
    private static final String LABEL;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 57;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        LABEL = new String(chars).intern();
    }

}
