/*
 * Reads the export dialog's path field whenever the control is selected. An empty field ends the
 * handler at once. Otherwise the text is wrapped in a `File`, and the part before the last
 * platform separator is taken.
 */
package bios.report.hazelnut;

import java.io.File;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class PathFieldListener extends SelectionAdapter {
    final ExportFileDialog dialog;

    PathFieldListener(ExportFileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        String text = ExportFileDialog.getPathField(this.dialog).getText();
        if (text.length() == 0) {
            return;
        }

        File file = new File(text);
        String path = file.getPath();
        // For "reports/out.xls" on a platform whose separator is '/', the index is 7 and the
        // substring is "reports". A name with no separator leaves the path unchanged.
        int separatorIndex = path.lastIndexOf(File.separatorChar);
        if (separatorIndex >= 0) {
            path = path.substring(0, separatorIndex);
            if (!ExpressionBuilderDialog.suppressed) {
                return;
            }

            path = "";
        }

    }
}
