/*
 * Supplies the two-column display of fill-in fields: column 0 shows the database field with an
 * icon and column 1 shows the target cell. Non-field elements and other column indexes get empty
 * text, listener registration is ignored and dispose has nothing to release.
 */
package bios.report.designer.wizard.fillin;

import bios.report.core.model.fillin.FillinField;
import bios.report.hazelnut.ImageUtils;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

class FieldLabelProvider implements ITableLabelProvider
{
    final FillinFieldPanel owner;
    private final static String imageKey = "".intern();
    FieldLabelProvider(FillinFieldPanel owner)
    {
        this.owner = owner;
    }

    public Image getColumnImage(Object element, int columnIndex)
    {
        // Only the first column carries the image; null for the others means no icon is drawn
        // there.
        if (columnIndex == 0)
            return ImageUtils.loadImage(imageKey);
        else
            return null;
    }

    public String getColumnText(Object element, int columnIndex)
    {
        if (element instanceof FillinField)
        {
            if (columnIndex == 0)
            {
                return ((FillinField) element).getDbField();
            }
            else if (columnIndex == 1)
            {
                return ((FillinField) element).getCell();
            }
        }

        return "";
    }

    @Override
    public void addListener(ILabelProviderListener listener)
    {
    }

    public void dispose()
    {
    }

    public boolean isLabelProperty(Object element, String property)
    {
        // Returning false means no property change alone relabels a row; updates come from
        // explicit viewer refreshes such as the one in FieldCellModifier.modify.
        return false;
    }

    public void removeListener(ILabelProviderListener listener)
    {
    }
}
