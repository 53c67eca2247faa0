/*
 * Keeps the panel's current container in step with the tree selection by passing the first
 * selected element to setContainer on each change.
 */
package bios.report.designer.wizard;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class FolderSelectionListener implements ISelectionChangedListener {
	final ContainerSelectionComposite panel;
	FolderSelectionListener(ContainerSelectionComposite panel){
		this.panel = panel;
	}
   public void selectionChanged(SelectionChangedEvent event) {
      IStructuredSelection selection= (IStructuredSelection) event.getSelection();
      // The first element is cast to IContainer; an empty selection yields null, which is passed
      // on unchanged.
      panel.setContainer((IContainer) selection.getFirstElement());
   }
}
