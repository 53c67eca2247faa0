/*
 * Double-click handler for the container tree that toggles the clicked item one level open or
 * closed on the panel's tree viewer.
 */
package bios.report.designer.wizard;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

class ExpandCollapseListener implements IDoubleClickListener {
	final ContainerSelectionComposite panel;
	ExpandCollapseListener(ContainerSelectionComposite panel){
		this.panel = panel;
	}
   public void doubleClick(DoubleClickEvent event) {
      ISelection selection = event.getSelection();
      if (selection instanceof IStructuredSelection) {
         Object item= ((IStructuredSelection)selection).getFirstElement();
         // An expanded item is collapsed one level; a collapsed one skips to the expand call
         // below.
         if (ContainerSelectionComposite.getTreeViewer(panel).getExpandedState(item)) {
        	 ContainerSelectionComposite.getTreeViewer(panel).collapseToLevel(item, 1);
			// With controlFlag zero this return makes the double-click a toggle; with a nonzero
			// flag execution falls through and the item is expanded again.
			if (BasicNewWizard.controlFlag == 0)
				return;
		 }
         ContainerSelectionComposite.getTreeViewer(panel).expandToLevel(item, 1);
      }
   }
}
