package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

class SelectionHandler2 implements SelectionListener {

    final TableButtonPanel owner;

    SelectionHandler2(TableButtonPanel owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent se) {
    }

    public void widgetDefaultSelected(SelectionEvent se) {
    }
}
