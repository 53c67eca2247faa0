/*
 * Ends the inline cell edit by calling finish(true) when its control loses focus, but only while
 * that control exists and is not disposed, so a torn-down editor is left alone.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

class FocusLostListener extends FocusAdapter {
	final InlineCellEditor owner;

	FocusLostListener(InlineCellEditor inlineCellEditor) {
		owner = inlineCellEditor;
	}

	public void focusLost(FocusEvent e) {
		if (InlineCellEditor.getControlOf(owner) != null
				&& !InlineCellEditor.getControlOf(owner).isDisposed()) {
			owner.finish(true);
		}
	}
}
