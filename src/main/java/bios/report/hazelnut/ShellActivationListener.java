/*
 * Reacts to an event from a control by telling the owner to handle a focus-out. It does this only
 * when that control belongs to the owner's own shell.
 */
package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ShellActivationListener implements Listener {

    final OperationOwner owner;

    ShellActivationListener(OperationOwner owner) {
        this.owner = owner;
    }

    @Override
    public void handleEvent(Event event) {
        // event.widget is cast to Control, so the listener must be registered only for events from
        // controls.
        if (((Control) event.widget).getShell() == owner.getShell()) owner.handleFocus(SWT.FocusOut);
    }
}
