/*
 * Fourth radio-button listener: enables the page's mode combo and stores 4 in the mode flag it
 * shares with the drag listener.
 */
package bios.report.designer.views.docket;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectModeFourListener extends SelectionAdapter {

    SelectModeFourListener(DocketPage page) {
        owner = page;
    }

    final DocketPage owner;

    public void widgetSelected(SelectionEvent e) {
        DocketPage.getModeCombo(owner).setEnabled(true);
        DocketPage.getModeFlags(owner)[0] = 4;
    }

}
