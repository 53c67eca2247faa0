/*
 * Double-clicking in the owning ProjectSelectionDialog's viewer confirms the dialog, as if OK had
 * been pressed.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

class DoubleClickOkListener3 implements IDoubleClickListener {
   final ProjectSelectionDialog owner;

   private DoubleClickOkListener3(ProjectSelectionDialog dialog) {
      this.owner = dialog;
   }

   public void doubleClick(DoubleClickEvent event) {
      this.owner.okPressed();
   }

   /**
    * The ProjectSelectionListener2 argument is ignored; this constructor only gives the package
    * access to the private one.
    */
   DoubleClickOkListener3(ProjectSelectionDialog dialog, ProjectSelectionListener2 listener) {
      this(dialog);
   }
}
