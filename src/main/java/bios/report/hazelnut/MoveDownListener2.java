/*
 * A button listener that moves a CheckTreePanel's current fill-in operation by step places in the
 * panel's operation list, then refreshes the tree and selects the operation again. The
 * one-argument constructor uses step 1, which moves down; step -1 moves up.
 */
package bios.report.hazelnut;

import bios.report.core.model.fillin.FillinOperation;
import java.util.List;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Moves the selected fill-in operation one place down (or, with step -1, up) in its set. */
class MoveDownListener2 extends SelectionAdapter {

	final CheckTreePanel owner;
	private final int step;

	MoveDownListener2(CheckTreePanel owner) {
		this(owner, 1);
	}

	MoveDownListener2(CheckTreePanel owner, int step) {
		this.owner = owner;
		this.step = step;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		FillinOperation op = CheckTreePanel.getCurrentOperation(owner);
		List ops = CheckTreePanel.getFillinSet(owner).getOperations();
		int index = ops.indexOf(op);
		// Nothing happens when nothing is selected or when the target leaves the list. Example:
		// with 3 operations, index 2 and step 1 give 3, so the last one stays where it is.
		if (op == null || index < 0 || index + step < 0 || index + step >= ops.size())
			return;
		// After the removal, index + step is still the right slot. Example: [a,b,c] with index 0
		// and step 1 becomes [b,c], and inserting at 1 gives [b,a,c].
		ops.remove(index);
		ops.add(index + step, op);
		CheckTreePanel.getOperationTree(owner).refresh();
		// The moved operation stays selected, so repeated clicks keep moving it.
		CheckTreePanel.getOperationTree(owner).setSelection(new StructuredSelection(op));
	}
}
