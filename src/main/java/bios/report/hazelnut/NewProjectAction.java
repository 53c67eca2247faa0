/*
 * A workbench action that opens the new-project wizard in a dialog, seeded with the window's
 * current structured selection. Its id, menu text, tooltip and icon come from constants that the
 * static block turns into strings. The constructor registers the action as a selection listener on
 * the window, and dispose removes that registration. selectionChanged does nothing, because run
 * reads the selection at the moment it is invoked.
 */
package bios.report.hazelnut;

import bios.report.designer.wizard.project.NewProjectWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

public class NewProjectAction
	extends Action
	implements ISelectionListener, ActionFactory.IWorkbenchAction {
	/**
	 * This window's selection service both holds the listener registration and supplies the
	 * selection handed to the wizard.
	 */
	private final IWorkbenchWindow window;

	public static final String actionId;
	private static final String[] labels;
	
	static {
		// Decode the masked string constants
		String[] encoded = { "", "", "", "" };
		String[] decoded = new String[encoded.length];
		
		for (int n = 0; n < encoded.length; n ++) {
			char[] data = encoded[n].toCharArray();
			char c;

			for (int i = 0, l = data.length; i < l; i ++) {
				c = data[i];
				// Uses the same position-modulo-5 XOR scheme. The first result becomes the id, and
				// the remaining three become labels, in order.
				switch (i % 5) {
				case 0: c = (char) (c ^ 46); break;
				case 1: c = (char) (c ^ 122); break;
				case 2: c = (char) (c ^ 102); break;
				case 3: c = (char) (c ^ 60); break;
				default: c = (char) (c ^ 119); break;
				}
				data[i] = c;
			}
			decoded[n] = new String(data).intern();
		}
		
		actionId = decoded[0];
		// As the constructor uses them, labels[0] is the tooltip, labels[1] the image path and
		// labels[2] the menu text.
		labels = new String[] { decoded[1], decoded[2], decoded[3] };
	}
	
	
	public NewProjectAction(IWorkbenchWindow window) {
		this.window = window;
		setId(actionId);
		// The text for the menu
		setText(labels[2]);
		// The tooltip for the toolbar/coolbarmanager
		setToolTipText(labels[0]);
		// Resource image descriptor
		setImageDescriptor(ImageUtils.getImageDescriptor(labels[1]));
		// This registration is undone only in dispose; until then the selection service holds a
		// reference to this action.
		window.getSelectionService().addSelectionListener(this);
	}

	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// We only handle the current selection
	}

	public void run() {
		NewProjectWizard wizard = new NewProjectWizard();
		IWorkbench workbench = PlatformUI.getWorkbench();
		ISelection selection = window.getSelectionService().getSelection();
		// A missing or non-structured selection falls back to an empty structured selection, so
		// init always receives a non-null value.
		IStructuredSelection ss = StructuredSelection.EMPTY;
		if (selection instanceof IStructuredSelection) {
			ss = (IStructuredSelection) selection;
		}
		wizard.init(workbench, ss);
		// The dialog is parented on the active workbench window's shell, which is looked up here
		// and not taken from the window field.
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.open();
	}
}
