/*
 * Lets the table editor change a FillinField's cell text under the first column name, while the
 * second column is read-only and any other element or property is refused.
 */
package bios.report.designer.wizard.fillin;

import bios.report.core.model.fillin.FillinField;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableItem;

class FieldCellModifier implements ICellModifier
{
    final FillinFieldPanel owner;
    private Viewer viewer;
    /**
     * Property names compared with the editor's column properties: index 0 is the editable cell
     * column and index 1 is read-only.
     */
    private final static String[] columnNames =
    {
        "".intern(),
        "".intern()
    };

    public FieldCellModifier(FillinFieldPanel owner, Viewer viewer)
    {
        this.owner = owner;
        this.viewer = viewer;
    }

    public boolean canModify(Object element, String property)
    {
        if (element instanceof FillinField)
        {
            if (columnNames[1].equals(property))
                return false;
            else if (columnNames[0].equals(property))
                return true;
        }

        return false;
    }

    public Object getValue(Object element, String property)
    {
        if (property.equals(columnNames[0]) && element instanceof FillinField)
        {
            return ((FillinField) element).getCell();
        }

        return "";
    }

    public void modify(Object element, String property, Object value)
    {
        // Unlike canModify and getValue, modify receives the TableItem, so the FillinField is
        // taken from its data and an item of any other type fails the cast.
        element = ((TableItem) element).getData();
        if (property.equals(columnNames[0]) && element instanceof FillinField)
            ((FillinField) element).setCell((String) value);
        // The refresh runs even when nothing was set, so the table always shows the current cell
        // text after an edit.
        viewer.refresh();
    }
}
