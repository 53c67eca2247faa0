/*
 * Handles the browse action of ExportFileDialog. It opens a DirectoryDialog seeded from the path
 * field, and on confirmation writes back a full file path built from the chosen directory, the
 * dialog's source name and the current format as the extension. Focus returns to the path field
 * whether or not a directory was chosen.
 */
package bios.report.hazelnut;

import java.io.File;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.DirectoryDialog;

class DirectoryBrowseListener extends SelectionAdapter {
    final ExportFileDialog dialog;
    private static final String[] dialogTexts;

    static {
        dialogTexts = new String[]{"".intern(), "".intern()};
    }

    DirectoryBrowseListener(final ExportFileDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(final SelectionEvent selectionEvent) {
        final DirectoryDialog directoryDialog = new DirectoryDialog(this.dialog.getShell());
        directoryDialog.setText(DirectoryBrowseListener.dialogTexts[0]);
        directoryDialog.setMessage(DirectoryBrowseListener.dialogTexts[1]);
        // The dialog is seeded only when the field is non-empty. A path naming an existing
        // directory is used as is; otherwise its parent folder is used, so a file path opens in
        // its folder.
        if (ExportFileDialog.getPathField(this.dialog).getText().length() > 0) {
            final String text = ExportFileDialog.getPathField(this.dialog).getText();
            final File file = new File(text);
            directoryDialog.setFilterPath(file.isDirectory() ? file.getPath() : file.getParent());
        }
        // A null result means the user cancelled, and the field keeps its text.
        final String open = directoryDialog.open();
        if (open != null) {
            // A separator is added only if the chosen directory does not already end with one. For
            // example, /tmp with source name sales and format xls gives /tmp/sales.xls on Unix.
            ExportFileDialog.getPathField(this.dialog).setText(String.valueOf(open) + (open.endsWith(new StringBuilder().append(File.separatorChar).toString()) ? "" : new StringBuilder().append(File.separatorChar).toString()) + ExportFileDialog.getSourceName(this.dialog) + '.' + ExportFileDialog.currentFormat(this.dialog));
        }
        ExportFileDialog.getPathField(this.dialog).setFocus();
    }
}
