/*
 * Selection adapter tied to an ActionPanel; its widgetSelected does nothing, so selection events
 * that reach it have no effect.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectionHandler extends SelectionAdapter {
    final ActionPanel panel;

    SelectionHandler(ActionPanel ActionPanel1) {
        panel = ActionPanel1;
    }

    public void widgetSelected(SelectionEvent selectionevent) {
    }
}
