/*
 * Editor action that shows the ReportImages2 icon and a label built at class load. perform runs a
 * new ReportCommand on the editor and passes this action to it.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

class ViewEditorAction extends EditorAction {
    /**
     * Keeps the designer context that was also given to the superclass.
     */
    final ReportImages2 outer;

    public ViewEditorAction(final ReportImages2 designerContext, final ReportEditor reportEditor) {
        // The label is already set here, because class initialization finishes before any
        // constructor runs.
        super(designerContext, ReportImages2.icon, ViewEditorAction.label, reportEditor);
        this.outer = designerContext;
    }

    @Override
    public void perform() {
        // A fresh command is built and executed on each call; this action is passed in so the
        // command can refer back to it.
        new ReportCommand("", this.editor, 0, this).execute();
    }

    private static final String label;

    // XOR-decodes the label
    static {
        final char[] chars = "".toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 76;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        label = new String(chars).intern();
    }
}
