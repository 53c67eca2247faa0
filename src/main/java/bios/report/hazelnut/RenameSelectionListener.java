/*
 * Renames the first file selected in the browser's list to a name typed in a dialog, keeping the
 * last four characters of the old name as the extension, then reloads the list from the folder
 * selected in the tree.
 */
package bios.report.hazelnut;

import java.io.File;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** FileBrowser's rename button: renames the file chosen in the list, keeping its extension. */
class RenameSelectionListener extends SelectionAdapter {

	final FileBrowser browser;

	RenameSelectionListener(FileBrowser browser) {
		super();
		this.browser = browser;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		IStructuredSelection treeSelection = (IStructuredSelection) FileBrowser.getTreeViewer(browser).getSelection();
		IStructuredSelection listSelection = (IStructuredSelection) FileBrowser.getListViewer(browser).getSelection();
		if (listSelection.isEmpty())
			return;
		File file = (File) listSelection.getFirstElement();
		String name = file.getName();
		// Takes the last four characters as the extension, e.g. "sales.xml" gives ".xml", and the
		// dialog then starts with "sales".
		String extension = name.substring(name.length() - 4);
		InputDialog dialog = new InputDialog(browser.getShell(), "", "", name.substring(0, name.length() - 4), null);
		if (dialog.open() != Window.OK)
			return;
		// renameTo reports failure only through its false result, so that case is shown to the
		// user as an error.
		if (!file.renameTo(new File(file.getParentFile(), dialog.getValue() + extension)))
			MessageDialog.openError(browser.getShell(), "", "Could not rename " + name + ".");
		// The list is reloaded even when the rename fails or is cancelled.
		FileBrowser.getListViewer(browser).setInput(treeSelection.getFirstElement());
	}
}
