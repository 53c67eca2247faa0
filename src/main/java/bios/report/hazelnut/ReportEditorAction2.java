/*
 * Editor action whose label is decoded in the static block and whose execute opens a ReportCommand
 * bound to the editor, the fixed code 1026 and this action.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

class ReportEditorAction2 extends EditorAction {
    /**
     * Passed to the superclass as well and kept here for direct access.
     */
    final ReportImages2 owner2;
    private static final String LABEL;

    static {
        char[] chars = "".toCharArray();
        // Each character is XORed with a key chosen by its position modulo 5.
        for (int pos = 0; pos < chars.length; ++pos) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 117;
            }
            chars[pos] = (char)(chars[pos] ^ key);
        }
        LABEL = (new String(chars)).intern();
    }

    public ReportEditorAction2(ReportImages2 owner2, ReportEditor editor) {
        super(owner2, ReportImages2.iconE, LABEL, editor);
        this.owner2 = owner2;
    }

    @Override
    public void execute() {
        // Each call creates and opens a new command instance.
        new ReportCommand("", this.editor, 1026, this).open();
    }
}
