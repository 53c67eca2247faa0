/*
 * Table label provider whose row elements are String arrays; the column index picks the array
 * entry to show, and no images or listeners are used.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

class StringArrayLabelProvider2
  implements ITableLabelProvider
{
  final KeyValueListDialog dialog;
  
  StringArrayLabelProvider2(KeyValueListDialog paramKeyValueListDialog)
  {
    this.dialog = paramKeyValueListDialog;
  }
  
  @Override
  public void addListener(ILabelProviderListener listener) {}
  
  public void dispose() {}
  
  public Image getColumnImage(Object element, int columnIndex)
  {
    return null;
  }
  

  public String getColumnText(Object element, int columnIndex)
  {
    // A non-String[] element throws ClassCastException, and a column past the array's end throws
    // ArrayIndexOutOfBoundsException.
    return ((String[])element)[columnIndex];
  }
  
  public boolean isLabelProperty(Object element, String property)
  {
    return false;
  }
  
  public void removeListener(ILabelProviderListener listener) {}
}
