/*
 * Label provider for the list selection dialog. It renders a ParamControl as its label, a constant
 * separator, its parameter id and a closing parenthesis. Other elements get an empty label and no
 * image. Listener registration, disposal and label-property checks do nothing, so this provider
 * never tells the viewer that labels have changed.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.ParamControl;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

class ParamLabelProvider
   implements ILabelProvider
{
   final ListSelectionDialog owner;
   
   ParamLabelProvider(ListSelectionDialog owner)
   {
      this.owner = owner;
   }

   /**
    * No listeners are stored, so adding or removing one has no effect.
    */
   public void addListener(ILabelProviderListener listener)
   {
   }

   public void dispose()
   {
   }

   public Image getImage(Object element)
   {
      // No icons are shown for any element.
      return null;
   }

   public String getText(Object element)
   {
      String rtn = "";
      if(element instanceof ParamControl)
      {
         ParamControl control = (ParamControl)element;
         // For example, label "Year" and id "p1" give "Year", then the separator, then "p1)". A
         // null label or id is joined in as the text "null".
         rtn = control.getLabel() + strings + control.getParamId() + ")";
      }
      return rtn;
   }

   public boolean isLabelProperty(Object element, String property)
   {
      // Returning false means no property change ever forces a relabel.
      return false;
   }

   public void removeListener(ILabelProviderListener listener)
   {
   }
   /**
    * Separator built once at class load by XORing each character with a key cycled by position
    * modulo 5.
    */
   private static final String strings;
   static
   {
      char[] chars = "".toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
         int key;
         switch (pos % 5)
         {
         case 0:
            key = 20;
            break;
         case 1:
            key = 99;
            break;
         case 2:
            key = 50;
            break;
         case 3:
            key = 66;
            break;
         default:
            key = 72;
            break;
         }
         chars[pos] = (char)(chars[pos] ^ key);
      }
      strings = new String(chars).intern();
   }
}
