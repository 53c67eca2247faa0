/*
 * On every text change in the JoinLinkDialog, enables the button returned by
 * getButtonForRightField for index 0 only when isCompleteOf reports the dialog complete.
 */
package bios.report.designer.wizard.bizmodel;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class EnabledUpdateListener implements ModifyListener {
    final JoinLinkDialog page;

    EnabledUpdateListener(JoinLinkDialog joinlinkdialog) {
        page = joinlinkdialog;
    }

    @Override
    public void modifyText(ModifyEvent modifyevent) {
        JoinLinkDialog.getButtonForRightField(page,0).setEnabled(JoinLinkDialog.isCompleteOf(page));
    }
}
