package bios.report.hazelnut;

import java.io.File;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Puts back the path the export dialog proposes when it opens: the source name with the chosen
 * format in the default directory, or no path when there is no default directory.
 */
class RestoreDefaultsListener extends SelectionAdapter {
	final ExportFileDialog owner;

	RestoreDefaultsListener(ExportFileDialog owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		String directory = ExportFileDialog.getDefaultDirectory();
		if (directory != null && directory.length() > 0)
			ExportFileDialog.getPathField(owner).setText(directory + File.separatorChar
					+ ExportFileDialog.getSourceName(owner) + '.' + ExportFileDialog.currentFormat(owner));
		else
			ExportFileDialog.getPathField(owner).setText("");
	}
}
