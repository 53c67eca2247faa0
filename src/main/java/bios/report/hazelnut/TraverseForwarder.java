package bios.report.hazelnut;

import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

/**
 * This listener forwards traverse events of the text widget to the
 * enclosing cell editor.
 */
class TraverseForwarder implements TraverseListener {

	/** Reference to the enclosing property editor */
	final TextCellEditor2 owner;

	/**
	 * Constructor
	 *
	 * @param editor The enclosing <code>TextCellEditor2</code>
	 */
	TraverseForwarder(TextCellEditor2 editor) {
		owner = editor;
	}

	/*
	 * @see TraverseListener#keyTraversed(TraverseEvent)
	 */
	public void keyTraversed(TraverseEvent traverseevent) {
		TextCellEditor2.forwardTraverse(owner, traverseevent);
	}
}
