/*
 * Label provider for a table of DataSet rows that shows each data set's name in every column and
 * puts the same image in every cell.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.DataSet;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

class DataSetLabelProvider2 implements ITableLabelProvider
{
	final ReportTypeDialog2 owner;

	DataSetLabelProvider2(ReportTypeDialog2 owner)
	{
		this.owner = owner;
	}

	public Image getColumnImage(Object element, int columnIndex)
	{
		// The image source is a single constant, so the result ignores both the element and the
		// column index.
		return ImageUtils.loadImage(strings);
	}

	public String getColumnText(Object element, int columnIndex)
	{
		if (element instanceof DataSet)
		{
			return ((DataSet) element).getName();
		}
		// A non-DataSet element shows as a blank cell rather than null, so the table never
		// receives a null label.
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

	private static final String strings =

	"" ;
}
