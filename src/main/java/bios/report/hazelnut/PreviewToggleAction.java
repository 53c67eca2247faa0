/*
 * Editor action that runs ParamFormCommand and then sets its tooltip and icon from whether the
 * editor's top pane is visible afterwards: visible uses labels[3] and labels[0], hidden uses
 * labels[1] and labels[2]. Labels come once from the static initializer through decode.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

public class PreviewToggleAction extends ReportEditorAction
{

    /**
     * Starts with the visible-pane tooltip and icon, matching the state the visible branch of run
     * would set.
     */
    public PreviewToggleAction(ReportEditor editor)
    {
        super("", editor);
        setToolTipText(labels[3]);
        setImageDescriptor(ImageUtils.getImageDescriptor(labels[0]));
    }

    public void run()
    {
        boolean stored = ReportEditorAction.suppressUpdates;
        (new ParamFormCommand("", editor)).run();
        boolean visible = editor.getTopPane().isVisible();
        setToolTipText(visible ? labels[3] : labels[1]);
        setImageDescriptor(visible ? ImageUtils.getImageDescriptor(labels[0]) : ImageUtils.getImageDescriptor(labels[2]));
        // When the toggle leaves the editor not dirty, the undo mark is saved at the current
        // history point.
        if(!editor.isDirty())
            editor.saveUndoMark();
        // With Expression.enabled, suppressUpdates is set to the opposite of the value it had when
        // run began.
        if(Expression.enabled)
            ReportEditorAction.suppressUpdates = !stored;
    }

    // Stored strings are XOR-masked with a five-position key
    private static String decode(String masked)
    {
        // Index i takes key slot i % 5, so index 8 uses slot 3 and key 68.
        char chars[] = masked.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 33;
                break;
            case 1:
                key = 58;
                break;
            case 2:
                key = 90;
                break;
            case 3:
                key = 68;
                break;
            default:
                key = 108;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }

    /**
     * Four entries: two tooltips and two icon paths, indexed as in run.
     */
    private static final String labels[];

    static 
    {
        String values[] = new String[4];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        values[3] = decode("");
        labels = values;
    }
}
