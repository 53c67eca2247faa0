/*
 * Registers an editor action that shows the iconB image from ReportImages2 and a label built in a
 * static initializer. Each call to execute builds a new ReportCommand with code 1028 against the
 * editor and passes the action itself to it.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

class EditorCommandAction extends EditorAction {

    /**
     * Holds the same ReportImages2 that was passed to the superclass constructor.
     */
    final ReportImages2 images;

    public EditorCommandAction(ReportImages2 imgs,
                        ReportEditor editor) {
        super(imgs, ReportImages2.iconB, strings, editor);
        images = imgs;
    }

    @Override
    public void execute() {
        new ReportCommand("", editor, 1028, this).execute();
    }

    private static final String strings;
    static {
        int NUMBER = 5;
        // Each character of the label is XOR-ed with one of five keys, chosen by its index modulo
        // 5, and the result is interned.
        char y[] = ("").toCharArray();
        for (int i = 0, l = y.length; i < l; i++){
            switch(i%NUMBER) {
            case 0: y[i] = (char) (y[i] ^ 0x37);break;
            case 1: y[i] = (char) (y[i] ^ 0x4c);break;
            case 2: y[i] = (char) (y[i] ^ 0x2d);break;
            case 3: y[i] = (char) (y[i] ^ 0x70);break;
            default: y[i] = (char) (y[i] ^ 0x6a);break;
            }
        }
        strings = new String(y).intern();
    }
}
