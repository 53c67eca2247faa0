/*
 * Property-sheet descriptor for integer values: labels come from a LabelTextProvider2 bound to
 * this descriptor, and editing uses an IntegerCellEditor seeded with the current value, which also
 * gets the descriptor's validator when one is set.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;

import bios.report.designer.views.property.prop.PropertyDescriptorBase;

public class IntegerPropertyDescriptor extends PropertyDescriptorBase {
   
   public IntegerPropertyDescriptor(Object id, String displayName) {
      super(id, displayName);
      setLabelProvider(new LabelTextProvider2(this));
   }
   
   @Override
   public CellEditor createCellEditor(Composite parent) {
      // The cast requires the current value to be an Integer or null; any other type throws
      // ClassCastException here.
      CellEditor result = new IntegerCellEditor(parent, (Integer)getValue());
      if (getValidator() != null) {
         result.setValidator(getValidator());
      }
      return result;
   }
}
