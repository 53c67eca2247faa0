/*
 * Implements a selection listener that keeps a reference to an ArrayViewer owner; both callbacks
 * are empty, so selection events reach it and cause no action.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class SelectionHandler2 implements SelectionListener {

    final ArrayViewer owner;

    SelectionHandler2(ArrayViewer owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent se) {
    }

    public void widgetDefaultSelected(SelectionEvent se) {
    }
}
