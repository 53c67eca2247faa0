/*
 * Supplies cell text for a preview table whose rows are Object arrays, one element per column.
 * Null cells give empty text, date-like values go through a SimpleDateFormat, and everything else
 * uses toString. No images are returned, listeners are ignored, and no property change affects the
 * labels.
 */
package bios.report.hazelnut;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

class TableLabelProvider3 implements ITableLabelProvider {
    final DataSetPreviewWindow owner;
	TableLabelProvider3(DataSetPreviewWindow owner) {
		this.owner = owner;
	}

	public Image getColumnImage(Object element, int columnIndex)
    {
        return null;
    }

    public String getColumnText(Object element, int columnIndex)
    {
        if (element instanceof Object[])
        {						
            // columnIndex must be within the row array, or the array access throws.
            Object columnData = ((Object[])element)[columnIndex];
            if (columnData == null)
				return "";
			else if (columnData instanceof Timestamp)
            {
                // A new formatter is built on each call, so no SimpleDateFormat instance is shared
                // between calls.
                SimpleDateFormat sdf = new SimpleDateFormat("");
                return sdf.format((Timestamp) columnData);
            }
            else if (columnData instanceof Date)
            {
                SimpleDateFormat sdf = new SimpleDateFormat("");
                return sdf.format((Date) columnData);
            }
            else if (columnData instanceof Time)
            {
                SimpleDateFormat sdf = new SimpleDateFormat("");
                return sdf.format((Date) columnData);
            }
            else if (columnData instanceof java.sql.Date)
            {
                SimpleDateFormat sdf = new SimpleDateFormat("");
                return sdf.format((Date) columnData);
            }
            return columnData.toString();
        }
        // Any row that is not an Object array shows empty text in every column.
        return "";
    }

    public void addListener(ILabelProviderListener listener)
    {
    }

    public void dispose()
    {
    }

    public boolean isLabelProperty(Object element, String property)
    {
        return false;
    }

    public void removeListener(ILabelProviderListener listener)
    {
    }
}
