/*
 * Traverse listener that hands every traversal event straight to the owning combo cell editor's
 * handleTraverse.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class TraverseHandler implements TraverseListener {
	final ComboCellEditor owner;

	TraverseHandler(ComboCellEditor owner) {
		this.owner = owner;
	}
	
	public void keyTraversed(TraverseEvent e) {
		owner.handleTraverse(e);
	}
}
