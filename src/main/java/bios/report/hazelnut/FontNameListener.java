package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FontNameListener extends SelectionAdapter {

    final TextEditDialog owner;

    FontNameListener(TextEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        TextEditDialog.getHeader(owner).setFontName(TextEditDialog.getFontNameCombo(owner).getText());
        TextEditDialog.getHeaderText(owner).refreshFont();
        TextEditDialog.getFooterText(owner).refreshFont();
    }
}
