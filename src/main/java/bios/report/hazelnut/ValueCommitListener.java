/*
 * Opens the property editor's dialog from its browse control. A non-empty result is either stored
 * after an acceptance check or reported with a formatted error, and the commit is then finished.
 */
package bios.report.hazelnut;

import java.text.MessageFormat;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;

class ValueCommitListener extends SelectionAdapter {

	final ButtonPropertyEditor editor;
	ValueCommitListener(ButtonPropertyEditor d) {
		super();
		this.editor=d;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		Object o = editor.openDialog((Control)ButtonPropertyEditor.getBrowseControl(editor));
		// A null or empty-string result leaves the value unchanged and skips finishCommit.
		if (o != null && !"".equals(o)) {
			if (ButtonPropertyEditor.isValueAccepted(editor,o)) {
				// Any earlier error is cleared before the accepted value is stored.
				ButtonPropertyEditor.clearError(editor);
				editor.doSetValue(o);
				if (Config.strictMode) {
					ButtonPropertyEditor.showError(editor,
							MessageFormat.format(editor.getErrorMessage(), new String[] {o.toString()}));
				}
			}
			else {
				// The editor's message is a MessageFormat pattern whose {0} receives the rejected
				// value's text.
				ButtonPropertyEditor.showError(editor,
						MessageFormat.format(editor.getErrorMessage(), new String[] {o.toString()}));
			}
			ButtonPropertyEditor.finishCommit(editor);
		}
	}
}
