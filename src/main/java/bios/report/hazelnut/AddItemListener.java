/*
 * A button handler that appends a new property row to a table editor panel, then selects and
 * focuses it. The new row's title comes from a constant built once when the class loads.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddItemListener
    extends SelectionAdapter
{
    final TableEditorPanel panel;


    AddItemListener(TableEditorPanel tableEditorPanel)
    {
        super();
        panel = tableEditorPanel;
    }

    @Override
    public void widgetSelected(SelectionEvent e)
    {
        PropertyBase base = new PropertyBase();
        base.field = "";
        base.title = DEFAULT_NAME;
        // The new row is appended at the end of the panel's item list, so the later selection by
        // size() - 1 lands on it.
        TableEditorPanel.getItems(panel).add(base);
        // The viewer is refreshed before selecting, because the table has no row for the new item
        // until then.
        TableEditorPanel.getViewer(panel).refresh();
        // With three items before the click, the list now holds four and row 3 is selected.
        TableEditorPanel.getViewer(panel).getTable().setSelection(TableEditorPanel.getItems(panel).size() - 1);
        TableEditorPanel.getViewer(panel).getTable().forceFocus();
    }

    /**
     * Assigned exactly once, by the static block below, before any listener can use it.
     */
    private static final String DEFAULT_NAME;
    // decodes the string constant
    static 
    {
        char ac[] = "".toCharArray();
        int i = ac.length;
        // Each character is XORed with one of five keys chosen by its position modulo 5, so the
        // keys repeat every five characters. Position 7, for example, takes case 2.
        for (int j = 0; i > j; j++)
        {
            char c = ac[j];
            int k;
            switch (j % 5)
            {
            case 0:
                k = 30;
                break;

            case 1:
                k = 107;
                break;

            case 2:
                k = 121;
                break;

            case 3:
                k = 9;
                break;

            default:
                k = 14;
                break;
            }
            ac[j] = (char)(c ^ k);
        }

        // Interning makes this title share one instance with any equal interned string.
        DEFAULT_NAME = (new String(ac)).intern();
    }
}
