/*
 * Deletes the resources in the window's current structured selection after the user confirms,
 * removing each one through the projects view on the active page. The constructor registers the
 * action with the window's selection service and dispose removes it, so each instance should be
 * disposed. The action text, view id, image key and messages come from a static initializer that
 * decodes them once. For each selected resource, editors whose file lies under it are closed
 * without saving, the view removes the resource, and a file's cached model is dropped.
 */
package bios.report.hazelnut;

import bios.report.designer.core.DataSource;
import bios.report.designer.views.project.ProjectsView;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

public class DeleteResourcesAction extends Action implements ISelectionListener,
		ActionFactory.IWorkbenchAction {

	private final IWorkbenchWindow window;

	public static final String actionId;

	/**
	 * Index roles: 0 is the log message when the view is absent, 1 the confirmation text, 2 the
	 * action text and dialog title, 3 the view id, 4 the shared image key, 5 the tooltip.
	 */
	private static final String[] strings;

	static {

		actionId = decode("");

		String[] s = new String[6];
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		s[3] = decode("");
		s[4] = decode("");
		s[5] = decode("");

		strings = s;
	}

	// reverses the XOR encoding of the string constants
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles by position: index 7 gives 7 % 5 = 2, so key 66.
			switch (i % 5) {
			case 0:
				key = 2;
				break;
			case 1:
				key = 119;
				break;
			case 2:
				key = 66;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 125;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public DeleteResourcesAction(IWorkbenchWindow window) {
		this.window = window;
		setId(actionId);
		setText(strings[2]);
		setToolTipText(strings[5]);
		setImageDescriptor(PlatformUI.getWorkbench().getSharedImages()
				.getImageDescriptor(strings[4]));
		window.getSelectionService().addSelectionListener(this);
	}

	@Override
	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// nothing
	}

	@Override
	public void run() {
		// Cancelling returns before any editor or resource is touched.
		if (!MessageDialog.openConfirm(window.getShell(), strings[2], strings[1]))
			return;

		IWorkbenchPage page = window.getActivePage();
		if (page == null) {
			throw new IllegalArgumentException();
		}
		IViewReference[] r = page.getViewReferences();
		ProjectsView view = null;
		// Takes the first view with the matching id; getView(true) restores it if needed, and the
		// cast expects a ProjectsView.
		for (int i = 0; i < r.length; i++) {
			if (r[i].getId().equals(strings[3])) {
				view = (ProjectsView) r[i].getView(true);
				break;
			}
		}

		if (view == null) {
			Messages.logInfoSync(strings[0]);
			return;
		}

		// Reads the selection at run time; a selection that is not structured becomes empty, so
		// nothing is deleted.
		ISelection sel = window.getSelectionService().getSelection();
		IStructuredSelection selection = StructuredSelection.EMPTY;
		if (sel instanceof IStructuredSelection) {
			selection = (IStructuredSelection) sel;
		}
		Object[] resources = selection.toArray();
		for (int i = 0; i < resources.length; i++) {
			if (resources[i] instanceof IResource) {
				IResource resource = (IResource) resources[i];

				// close all editors of this resource
				closeEditorsOf(page, resource);

				// finally remove resource
				view.removeResource(resource);

				if (resource instanceof IFile) {
					FileModelCache.removeModel((IFile) resource);
				}
			}
		}
	}

	private void closeEditorsOf(IWorkbenchPage page, IResource resource) {
		if (resource instanceof DataSource) {
			return;
		}
		final IEditorReference[] editorReferences = page.getEditorReferences();
		for (int e = 0; e < editorReferences.length; e++) {
			IEditorReference editorReference = editorReferences[e];
			try {
				ReportEditorInput input = (ReportEditorInput) editorReference
						.getEditorInput();
				// Matches by prefix on OS paths: a folder at /ws/proj closes an editor on
				// /ws/proj/a.rpt.
				if (input.getFile().getLocation().toOSString().startsWith(
						resource.getLocation().toOSString())) {
					// Passing false skips the save prompt, so unsaved edits are lost.
					page.closeEditor(editorReference.getEditor(false), false);
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}
}
