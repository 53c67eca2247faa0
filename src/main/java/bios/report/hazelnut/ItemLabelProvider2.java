/*
 * Labels a parameter editor's table without images or listeners. Column 0 shows the element's
 * 1-based position in the editor's row list. Columns 1 and 2 show the TextHolder title and
 * caption, and any other column shows an empty string.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

class ItemLabelProvider2
  implements ITableLabelProvider
{
  final ParameterEditor editor;
  
  ItemLabelProvider2(ParameterEditor paramParameterEditor)
  {
    this.editor = paramParameterEditor;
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
    if (columnIndex == 0)
      return String.valueOf(ParameterEditor.getRows(this.editor).indexOf(element) + 1);
    if (columnIndex == 1)
      return TextHolder.getTitle((TextHolder)element);
    if (columnIndex == 2)
      return TextHolder.getCaption((TextHolder)element);
    return "";
  }
  
  public boolean isLabelProperty(Object element, String property)
  {
    return false;
  }
  
  public void removeListener(ILabelProviderListener listener) {}
}
