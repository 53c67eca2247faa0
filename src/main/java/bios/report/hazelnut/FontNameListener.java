/*
 * Copies the font name chosen in the page-header dialog's combo into the header object. It then
 * refreshes both the header and footer text controls.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FontNameListener extends SelectionAdapter {

    final PageHeaderDialog owner;

    FontNameListener(PageHeaderDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        PageHeaderDialog.getHeader(owner).setFontName(PageHeaderDialog.getFontNameCombo(owner).getText());
        PageHeaderDialog.getHeaderText(owner).refresh();
        PageHeaderDialog.getFooterText(owner).refresh();
    }
}
