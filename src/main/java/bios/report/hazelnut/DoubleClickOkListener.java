/*
 * Treats a double-click in the project selection dialog's viewer as pressing OK, so it confirms
 * the current choice.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

class DoubleClickOkListener implements IDoubleClickListener
{
   final ProjectSelectDialog dialog;
   DoubleClickOkListener(ProjectSelectDialog dialog)
   {   
      this.dialog = dialog;
   }
   
   public void doubleClick(DoubleClickEvent event)
   {
      dialog.okPressed();
   }
}
