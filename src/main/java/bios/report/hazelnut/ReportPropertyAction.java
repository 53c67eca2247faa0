/*
 * Editor action whose text, tooltip and icon are chosen from resultType when it is built. When
 * run, it executes a CellSelectTool with that key and then refreshes the editor's property page.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;
import bios.report.designer.views.property.prop.PropertyAdaptable;
import bios.report.designer.views.property.prop.PropertyPageAdapter;

public class ReportPropertyAction extends ReportEditorAction {
    /**
     * Passed to the CellSelectTool on each run.
     */
    private String pageKey;

    public ReportPropertyAction(ReportEditor editor, String resultType) {
        super("", editor);
        // When suppressUpdates is false, the first matching branch applies its title and icon and
        // returns. When it is true, every matching branch runs and the last one's values are
        // applied at the end.
        boolean suppressed = ReportEditorAction.suppressUpdates;

        this.pageKey = resultType;
        // Stay empty if no branch matches, so the action then gets an empty title and an icon
        // looked up by an empty name.
        String title = "";
        String iconFile = "";

        if ("".equals(resultType)) {
            title = ReportPropertyAction.stringTable[1];
            iconFile = ReportPropertyAction.stringTable[5];
            if (!suppressed) {
                setText(title);
                setToolTipText(title);
                setImageDescriptor(ImageUtils.getImageDescriptor(iconFile));
                return;
            }
        }
        if ("".equals(resultType)) {
            title = ReportPropertyAction.stringTable[2];
            iconFile = ReportPropertyAction.stringTable[4];
            if (!suppressed) {
                setText(title);
                setToolTipText(title);
                setImageDescriptor(ImageUtils.getImageDescriptor(iconFile));
                return;
            }
        }
        if ("".equals(resultType)) {
            title = ReportPropertyAction.stringTable[0];
            iconFile = ReportPropertyAction.stringTable[3];
        }
        setText(title);
        setToolTipText(title);
        setImageDescriptor(ImageUtils.getImageDescriptor(iconFile));
    }

    @Override
    public void run() {
        // The tool runs before the refresh so the property page shows its result.
        new CellSelectTool(this.editor, 13, this.pageKey).execute();

        // Any exception from fetching, casting or refreshing the adapter is discarded, so a
        // missing or different adapter does not stop the action.
        try {
            ((PropertyPageAdapter) this.editor.getAdapter(PropertyAdaptable.class)).refresh();
        }
        catch (Exception ex) {}
    }

    private static final String[] stringTable;

    // XOR-decodes the string table
    static {
        final String[] encoded = { "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 62;
                        break;
                    case 1:
                        key = 30;
                        break;
                    case 2:
                        key = 65;
                        break;
                    case 3:
                        key = 17;
                        break;
                    default:
                        key = 117;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        stringTable = decoded;
    }
}
