/*
 * Runs on each tree selection change: passes the first selected element to the panel as the
 * current operation, or null when it is not a FillinOperation. The detail composite becomes the
 * stack layout's top control only for a real operation, and no control shows otherwise. The
 * container is then laid out again, because changing topControl alone does not redraw the stack.
 */
package bios.report.hazelnut;

import bios.report.core.model.fillin.FillinOperation;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;

/** Shows the operation selected in the tree in the detail area, keeping the edits of the one shown before. */
class FillinSelectionListener implements ISelectionChangedListener {

	final CheckTreePanel owner;
	final Composite detail;
	final Composite container;

	FillinSelectionListener(CheckTreePanel owner, Composite detail, Composite container) {
		this.owner = owner;
		this.detail = detail;
		this.container = container;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		Object element = ((IStructuredSelection) event.getSelection()).getFirstElement();
		FillinOperation op = element instanceof FillinOperation ? (FillinOperation) element : null;
		CheckTreePanel.selectOperation(owner, op);
		CheckTreePanel.getDetailLayout(owner).topControl = op != null ? detail : null;
		container.layout();
	}
}
