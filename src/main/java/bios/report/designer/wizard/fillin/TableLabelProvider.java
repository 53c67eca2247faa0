/*
 * Labels every table-panel entry, in every column, with the same icon and the entry's toString
 * text. Listener registration is ignored and dispose has nothing to release.
 */
package bios.report.designer.wizard.fillin;

import bios.report.hazelnut.ImageUtils;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

class TableLabelProvider implements ITableLabelProvider
{
    final FillinTablePanel owner;
    private final static String imageKey = "".intern();

    TableLabelProvider(FillinTablePanel owner)
    {
        this.owner = owner;
    }

    public Image getColumnImage(Object element, int index)
    {
        return ImageUtils.loadImage(imageKey);
    }

    public String getColumnText(Object element, int index)
    {
        return element.toString();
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
        // Returning false means no property change alone relabels an entry; the panel's viewer
        // refreshes are what update the labels.
        return false;
    }

    public void removeListener(ILabelProviderListener listener)
    {
    }
}
