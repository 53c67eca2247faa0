/*
 * First radio-button listener: disables the page's mode combo and restores the shared mode flag to
 * its default of 1.
 */
package bios.report.designer.views.docket;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectModeOneListener extends SelectionAdapter {

    SelectModeOneListener(DocketPage page) {
        owner = page;
    }

    final DocketPage owner;

    public void widgetSelected(SelectionEvent e) {
        DocketPage.getModeCombo(owner).setEnabled(false);
        DocketPage.getModeFlags(owner)[0] = 1;
    }

}
