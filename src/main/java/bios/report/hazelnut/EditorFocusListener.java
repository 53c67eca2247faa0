/*
 * Hides the owning PopupTextEditor's text field each time that field loses focus. Gaining focus
 * does nothing.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;

class EditorFocusListener implements FocusListener {

    final PopupTextEditor owner;

    EditorFocusListener(PopupTextEditor owner) {
        this.owner = owner;
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        PopupTextEditor.hideTextFieldFor(owner);
    }
}
