/*
 * Makes a report editor action whose kind, an int from 0 to 7, picks a title and an icon from a
 * static table of sixteen strings. Each kind uses two different entries, and all sixteen entries
 * are used. When the action runs, it issues a CellTypeCommand with that kind against the editor.
 * The title is used as both the action text and its tooltip.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

public class ElementAction extends ReportEditorAction {

    /**
     * Kind is stored as given, so a value outside 0 to 7 still reaches CellTypeCommand in run,
     * even though it gets no title or icon of its own.
     */
    private int kind;

    public ElementAction(ReportEditor editor, int kind) {
        super("", editor);

        this.kind = kind;

        // Both values keep their initial values when kind matches no case.
        String title = "";
        String icon = "";
        // Each case maps to one entry for the title and another for the icon; for example, kind 2
        // takes title strings[2] and icon strings[13].
        switch (kind) {
            case 0:
                title = strings[15];
                icon = strings[3];
                break;
            case 1:
                title = strings[5];
                icon = strings[7];
                break;
            case 2:
                title = strings[2];
                icon = strings[13];
                break;
            case 3:
                title = strings[1];
                icon = strings[11];
                break;
            case 4:
                title = strings[6];
                icon = strings[0];
                break;
            case 5:
                title = strings[12];
                icon = strings[8];
                break;
            case 6:
                title = strings[4];
                icon = strings[9];
                break;
            case 7:
                title = strings[14];
                icon = strings[10];
                break;
            default:
                break;
        }
        setText(title);
        setToolTipText(title);
        // The icon string is the key passed to ImageUtils.getImageDescriptor.
        setImageDescriptor(ImageUtils.getImageDescriptor(icon));
    }

    private static final String[] strings;
    static {
        int NUMBER = 5;
        String[] x = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        // Every entry is changed in place by XOR-ing each character with a key chosen by its index
        // modulo 5, then interned before the array is assigned to strings.
        for (int n = 0; n < x.length; n++) {
            char y[] = (x[n]).toCharArray();
            for (int i = 0, l = y.length; i < l; i++){
                switch(i%NUMBER) {
                case 0: y[i] = (char) (y[i] ^ 0x0a);break;
                case 1: y[i] = (char) (y[i] ^ 0x74);break;
                case 2: y[i] = (char) (y[i] ^ 0x28);break;
                case 3: y[i] = (char) (y[i] ^ 0x37);break;
                default: y[i] = (char) (y[i] ^ 0x74);break;
                }
            }
            x[n] = new String(y).intern();
        }
        strings = x;
    }

    @Override
    public void run() {
        // Only kind varies between instances; the other arguments to the command are the same for
        // every action.
        new CellTypeCommand("", editor, kind).execute();
    }
}
