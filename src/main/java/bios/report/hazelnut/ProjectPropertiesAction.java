/*
 * An action that opens the property dialog for the project selected in its workbench window, then
 * refreshes the Projects view. It acts only when the first element of a structured selection is an
 * IProject. It looks up the matching IRptProject and opens the dialog on it with labels[0] as the
 * page id. The dialog title is labels[1] followed by the project name.
 */
package bios.report.hazelnut;

import bios.report.designer.core.DesignerUtil;
import bios.report.designer.core.IRptProject;
import bios.report.designer.core.RptProjectRegistry;
import bios.report.designer.views.project.ProjectsView;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.internal.dialogs.PropertyDialog;

public class ProjectPropertiesAction extends Action implements ISelectionListener, IWorkbenchAction {
	private IWorkbenchWindow window;
	public static final String ID = ProjectPropertiesAction.class.getName();

	public ProjectPropertiesAction(IWorkbenchWindow window) {
		this.window = window;
		setId(ID);
		setText(labels[2]);
		setToolTipText(labels[3]);
	}

	public void run() {
		ISelection sel = window.getSelectionService().getSelection();
		// project stays null for a non-structured selection, and the instanceof check below then
		// fails, so nothing happens.
		Object project = null;
		if (sel instanceof IStructuredSelection)
			project = ((IStructuredSelection) sel).getFirstElement();

		if (project instanceof IProject) {
			IRptProject rpt = RptProjectRegistry.getInstance().getRptProject((IProject) project);
			// In PropertyDialog.createDialogOn, the second argument is the id of the property page
			// to show first.
			PropertyDialog dialog = PropertyDialog.createDialogOn(window.getShell(), labels[0], rpt);
			dialog.getShell().setText(labels[1] + rpt.getProject().getName());
			// Cancel closes the dialog and returns before the refresh.
			if (dialog.open() == Window.CANCEL) {
				dialog.close();
				if (!ActionFlags.breakLoops)
					return;
			}
			// After OK the Projects view is refreshed so changed properties show; this step is
			// skipped when no such view is open.
			ProjectsView pv = DesignerUtil.findProjectsView(window);
			if (pv != null) pv.refresh();
		}
	}

	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}

	/** Implementation of ISelectionListener **/
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
	}

	private static final String[] labels = new String[4];
	static {
		labels[0] = decode("");
		labels[1] = decode("");
		labels[2] = decode("");
		labels[3] = decode("");
	}

	// XOR-decodes a string constant
	private static String decode(String s) {
		// The keys cycle through 31, 40, 107, 12 and 123 by index modulo 5; for example, index 4
		// uses 123.
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 31; break;
				case 1: key = 40; break;
				case 2: key = 107; break;
				case 3: key = 12; break;
				default: key = 123; break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
