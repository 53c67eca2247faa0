/*
 * Routes traverse events, such as Tab or Escape, from a widget to the combo box editor's
 * handleTraverse.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

class TraverseDelegate implements TraverseListener {

	final ComboBoxEditor editor;
	TraverseDelegate(ComboBoxEditor d) {
		super();
		this.editor=d;
	}
	
	public void keyTraversed(TraverseEvent e) {
		editor.handleTraverse(e);
	}
}
