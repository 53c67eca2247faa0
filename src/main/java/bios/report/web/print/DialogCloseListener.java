package bios.report.web.print;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the page range dialog's window hides it, as its cancel button does.
 */
class DialogCloseListener extends WindowAdapter {
    final PageRangeDialog dialog;

    DialogCloseListener(PageRangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.setVisible(false);
    }
}
