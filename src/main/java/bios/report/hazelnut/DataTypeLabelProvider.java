/*
 * Table label provider for a list of data-type names owned by a SelectionController. Column 0
 * shows the element's string and an icon chosen from the type DataControl reports for that name;
 * other columns get neither. The listener and disposal methods do nothing, and isLabelProperty
 * returning false means the viewer never relabels an element because a property changed.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.DataControl;
import bios.report.designer.editors.CellValueResolver;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

class DataTypeLabelProvider implements ITableLabelProvider {
   final SelectionController owner;

   DataTypeLabelProvider(SelectionController controller) {
      this.owner = controller;
   }

   @Override
   public void addListener(ILabelProviderListener listener) {
   }

   public void dispose() {
   }

   public Image getColumnImage(Object element, int columnIndex) {
      // Elements must be Strings; any other type throws ClassCastException here.
      String name = (String)element;
      if (columnIndex == 0) {
         return ImageUtils.loadImage(CellValueResolver.iconFor(DataControl.getType(name)));
      } else {
         return null;
      }
   }

   public String getColumnText(Object element, int columnIndex) {
      if (columnIndex == 0) {
         return element.toString();
      } else {
         return null;
      }
   }

   public boolean isLabelProperty(Object element, String property) {
      return false;
   }

   public void removeListener(ILabelProviderListener listener) {
   }
}
