package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener to increase or decrease the header label font size, if another font size is selected from the combo box.
 *
 */
class FontSizeListener extends SelectionAdapter {

    final PageHeaderDialog owner;
    
    /**
     * Constructor of the {@link FontSizeListener} Class
     * @param owner The owner Dialog of this listener
     */
    FontSizeListener(PageHeaderDialog owner) {
        this.owner = owner;
    }
    
    /**
     * Increase or decrease the header label font size.
     * 
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    @Override
    public void widgetSelected(SelectionEvent e) {
        PageHeaderDialog.getHeader(owner).setFontSize(Integer.parseInt(PageHeaderDialog.getFontSizeCombo(owner).getText()));
        PageHeaderDialog.getHeaderText(owner).refresh();
        PageHeaderDialog.getFooterText(owner).refresh();
    }
}
