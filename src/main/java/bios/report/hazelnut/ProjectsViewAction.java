/*
 * Workbench action that shows the currently selected projects in the projects view. The
 * constructor sets the id, label and tooltip from strings built in the static initializer, and
 * registers the action as a selection listener on its window. dispose removes that registration,
 * so each instance keeps receiving notifications until it is disposed. run finds the view on the
 * window's first page and passes each selected IProject to its showResource.
 */
package bios.report.hazelnut;

import bios.report.designer.views.project.ProjectsView;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class ProjectsViewAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction {
	/**
	 * The workbench window.
	 */
	private final IWorkbenchWindow window;

	/**
	 * The id of this action.
	 */
	public static final String actionId;

	private static final String[] strings;
	static {
		String[] decoded = new String[5];
		for (int index = 0; index < decoded.length; index++) {
			char[] chars = "".toCharArray();
			int length = chars.length;
			for (int j = 0; length > j; j++) {
				char ch = chars[j];
				char key;
				switch (j % 5) {
				case 0: key = 1; break;
				case 1: key = 60; break;
				case 2: key = 57; break;
				case 3: key = 113; break;
				default: key = 24;
				}
				chars[j] = (char) (ch ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		actionId = decoded[0];
		// decoded[0] becomes the public id and the other four move down by one, so strings[i] here
		// is decoded[i + 1].
		strings = new String[] { decoded[1], decoded[2], decoded[3], decoded[4] };
	}

	/**
	 * Creates a new <code>ProjectsViewAction</code>.
	 * @param window the window containing the action.
	 */
	public ProjectsViewAction(IWorkbenchWindow window) {

		this.window = window;

		// set up action
		setId(actionId);

		setText(strings[1]);
		setToolTipText(strings[0]);

		// get notified of selection changes
		window.getSelectionService().addSelectionListener(this);
	}

	public void dispose() {
		// deregister from the window
		window.getSelectionService().removeSelectionListener(this);
	}

	/**
	 * Nothing is tracked per change, because run reads the window's current selection itself each
	 * time it is invoked.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
	}

	/**
	 * Shows the selected projects in the projects view.
	 */
	@Override
	public void run() {
		boolean suppressed = WorkbenchActions.suppressed;
		IWorkbenchPage[] pages = window.getPages();
		// A window with no pages has nowhere to show projects, so the action does nothing.
		if (pages.length == 0) {
			return;
		}
		IViewReference[] views = pages[0].getViewReferences();

		ProjectsView view = null;
		for (int i = 0; i < views.length; i++) {
			// Only the first page is searched. getView(true) restores the view part if its
			// reference exists but the part has not been created yet.
			if (views[i].getId().equals(strings[2])) {
				view = (ProjectsView) views[i].getView(true);
				break;
			}
		}
		// When no reference matches the id, an info message is logged and nothing is shown.
		if (view == null) {
			Messages.logInfoSync(strings[3]);
			return;
		}

		// get projects to be displayed in Project view
		ISelection selection = window.getSelectionService().getSelection();

		// A selection that is not structured, such as a text selection, is treated as empty, so
		// the loop below does nothing.
		IStructuredSelection projects = StructuredSelection.EMPTY;
		if (selection instanceof IStructuredSelection) {
			projects = (IStructuredSelection) selection;
		}

		Object[] sel = projects.toArray();
		IProject project;
		for (int i = 0; i < sel.length; i++) {
			if (sel[i] instanceof IProject) {
				project = (IProject) sel[i];
				view.showResource((IResource) project);
			}
			// While WorkbenchActions.suppressed is set, only the first selected element is
			// examined, whatever its type.
			if (suppressed) {
				break;
			}
		}
	}
}
