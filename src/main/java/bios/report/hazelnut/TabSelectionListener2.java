package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * The tabs of the {@link FilePathDialog}: on the path tab, the file path (relative to the project, as
 * its browse button chooses it) can be edited only when the relative type is chosen on the first tab.
 */
class TabSelectionListener2 extends SelectionAdapter {
	final FilePathDialog dialog;

	TabSelectionListener2(FilePathDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (FilePathDialog.getTabFolder(dialog).getSelectionIndex() != 1)
			return;
		boolean relative = FilePathDialog.getRelativeButton(dialog).getSelection();
		FilePathDialog.getFileLabel(dialog).setEnabled(relative);
		FilePathDialog.getPathText(dialog).setEnabled(relative);
		FilePathDialog.getBrowseButton(dialog).setEnabled(relative);
	}
}
