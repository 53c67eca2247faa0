/*
 * Workbench action that shows a multi-select open dialog and opens each chosen existing regular
 * file in a report editor. The last folder used is kept in filterPath, so each dialog starts where
 * the previous one ended. The window is used for the dialog's shell, the active page and error
 * dialogs, and dispose clears it, so run must not be called after dispose.
 */
package bios.report.hazelnut;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;

public class OpenFileAction extends Action implements IWorkbenchAction {

	public static final String ID = OpenFileAction.class.getName();

	private IWorkbenchWindow window;
	private String filterPath;
	
	/**
	 * Built once at class load; the constructor and run read these by fixed index for the label,
	 * icon, dialog title, filters, editor id and error title.
	 */
	private static final String[] strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

	// Unmasks a string constant with the class's rotating XOR key.
	private static String decode(String s) {
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 62;
					break;
				case 1:
					key = 34;
					break;
				case 2:
					key = 47;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 79;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public OpenFileAction(IWorkbenchWindow window) {
		this.window = window;
		setId(ID);
		setImageDescriptor(ImageUtils.getImageDescriptor(strings[3]));
		// MOD1 is the platform's primary modifier (Ctrl on most systems, Command on macOS).
		setAccelerator(SWT.MOD1 | 'O');
		// The starting folder comes from a system property; it is null if the property is unset,
		// and run replaces it after each dialog.
		this.filterPath = System.getProperty(strings[1]);
		setDescription(strings[2]);
		setText(strings[0]);
	}

	public void dispose() {
		window = null;
		filterPath = null;
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	public void runAction(IAction action) {
		run();
	}
	
	@Override
	public void run() {
		final FileDialog fileDialog = new FileDialog(window.getShell(), SWT.OPEN | SWT.MULTI);
		fileDialog.setText(strings[4]);
		fileDialog.setFilterPath(filterPath);
		fileDialog.setFilterExtensions(new String[] { strings[8], strings[7] });
		fileDialog.open();
		
		final String[] names = fileDialog.getFileNames();
		if (names != null) {
			// Remembers the folder the user ended in, so the next dialog opens there.
			filterPath = fileDialog.getFilterPath();
			for (int i = 0; i < names.length; i++) {
				// Each selected name is resolved as a child of that folder in the local file
				// system.
				final IFileStore fileStore = EFS.getLocalFileSystem().getStore(new Path(filterPath)).getChild(names[i]);
				// Directories and missing files are skipped without any message.
				if (!fileStore.fetchInfo().isDirectory() && fileStore.fetchInfo().exists()) {
					final ReportEditorInput input = new ReportEditorInput(fileStore);
					final IWorkbenchPage page = window.getActivePage();
					try {
						// A failure to open one file shows an error dialog and the loop still goes
						// on to the remaining files.
						page.openEditor(input, strings[6]);
					} catch (PartInitException pie) {
						MessageDialog.openError(window.getShell(), strings[5], pie.getMessage());
					}
				}
			}
		}
	}

}
