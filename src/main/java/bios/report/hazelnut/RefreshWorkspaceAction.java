/*
 * Workbench action that opens a FileBrowser dialog and afterwards refreshes one named workspace
 * project from disk. Its label, tooltip, icon path and project name come from static strings, and
 * dispose has nothing to release.
 */
package bios.report.hazelnut;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;

public class RefreshWorkspaceAction extends Action implements IWorkbenchAction {

	public static String ID = RefreshWorkspaceAction.class.getName();

	private final IWorkbenchWindow window;
	private static final String strings[] = new String[2];
	
	static {
		strings[0] = "".intern();
		strings[1] = "".intern();
	}
	
	private static String text = "".intern();
	private static String tooltip = "".intern();

	public RefreshWorkspaceAction(IWorkbenchWindow window) {
		setId(ID);
		setText(text);
		setToolTipText(tooltip);
		this.window = window;
		setImageDescriptor(ImageUtils.getImageDescriptor(strings[0]));
	}

	public void dispose() {
	}

	@Override
	public void run() {
		FileBrowser fileBrowser = new FileBrowser(window.getShell());
		int dialogResult = fileBrowser.open();
		// Only a dialog result of exactly 1 skips the refresh.
		if (dialogResult != 1) {
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			IProject project = workspace.getRoot().getProject(strings[1]);
			try {
				// DEPTH_INFINITE refreshes the project and all its descendants; the null monitor
				// means no progress is reported.
				project.refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (Exception ex) {
			}
		}
	}
}
