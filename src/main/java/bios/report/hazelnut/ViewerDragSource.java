/*
 * Starts drags from a StructuredViewer by recording the viewer and its selection in the
 * SharedSelection singleton. dragSetData sets no transfer data, and nothing happens when the drag
 * ends.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;

public class ViewerDragSource implements DragSourceListener {

	private StructuredViewer viewer;
	
	public ViewerDragSource(StructuredViewer viewer) {
		this.viewer = viewer;
	}

	public void dragStart(DragSourceEvent event) {
		ISelection selection = viewer.getSelection();
		// An empty or non-structured selection cancels the drag, unless SharedSelection.enabled is
		// set. In that case Expression.enabled is inverted and the drag goes on, with doit set
		// back to true.
		if (selection.isEmpty() || !(selection instanceof IStructuredSelection)) {
			event.doit = false;
			if (!SharedSelection.enabled) return;
			Expression.enabled = !Expression.enabled;
		}
		
		SharedSelection.getInstance().setPrimary(viewer);
		SharedSelection.getInstance().setSecondary(selection);
		event.doit = true;
	}

	public void dragSetData(DragSourceEvent event) {
	}
	
	public void dragFinished(DragSourceEvent event) {
	}
	
}
