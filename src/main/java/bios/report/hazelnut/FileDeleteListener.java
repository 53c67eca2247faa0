/*
 * Deletes the file selected in a file browser's list or the folder selected in its tree, then
 * reloads the affected viewer. With a list selection, the file is deleted and the list is reloaded
 * from the tree's selected folder. Handling stops there unless ExpressionBuilderDialog.suppressed
 * is set.
 */
package bios.report.hazelnut;

import java.io.File;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FileDeleteListener extends SelectionAdapter {

	final FileBrowser browser;
	FileDeleteListener(FileBrowser d) {
		super();
		this.browser=d;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		IStructuredSelection treeSelection = (IStructuredSelection)FileBrowser.getTreeViewer(browser).getSelection();
		IStructuredSelection listSelection = (IStructuredSelection)FileBrowser.getListViewer(browser).getSelection();
		if (!listSelection.isEmpty()) {
			File root = (File)treeSelection.getFirstElement();
			File file = (File)listSelection.getFirstElement();
			file.delete();
			FileBrowser.getListViewer(browser).setInput(root);
			if (!ExpressionBuilderDialog.suppressed) {
				return;
			}
		}
		
		// This is reached when the list has no selection, or after a list delete while suppressed
		// is set. The selected tree folder is then deleted recursively and the tree reloads from
		// the browser's root path.
		if (!treeSelection.isEmpty()) {
			File file = (File)treeSelection.getFirstElement();
			
			FileUtil.deleteRecursively(file.getAbsolutePath());
			FileBrowser.getTreeViewer(browser).setInput(FileBrowser.getRootPath(browser));
		}
	}
}
