package bios.report.designer.wizard.bizmodel;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Listener that refreshes the items of the parent combo and the page
 * completion when the text is modified
 */
class ComboRefreshListener implements ModifyListener {
    final ClassNamePage page;

    ComboRefreshListener(ClassNamePage classnamepage) {
        page = classnamepage;
    }

    @Override
    public void modifyText(ModifyEvent modifyevent) {
        ClassNamePage.parentComboOf(page).setItems(ClassNamePage.packageNamesOf(page));
        page.setPageComplete(page.validatePage());
    }
}
