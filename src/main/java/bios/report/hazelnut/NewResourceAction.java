/*
 * Runs the folder wizard in a modal dialog on the window's shell, giving it the window's workbench
 * and current selection. The action takes the wizard's id as its own.
 */
package bios.report.hazelnut;

import bios.report.designer.wizard.folder.NewFolderWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchWindow;

/** File > New: a folder in a project, through NewFolderWizard on the current selection. */
public class NewResourceAction extends Action {

	private final IWorkbenchWindow window;

	public NewResourceAction(IWorkbenchWindow window) {
		super();
		this.window = window;
		setId(NewFolderWizard.wizardId);
	}

	@Override
	public void run() {
		NewFolderWizard wizard = new NewFolderWizard();
		ISelection selection = window.getSelectionService().getSelection();
		// A selection that is not structured, or none at all, is replaced by the empty selection,
		// so the wizard's init gets a structured one.
		IStructuredSelection ssel = selection instanceof IStructuredSelection
				? (IStructuredSelection) selection : StructuredSelection.EMPTY;
		wizard.init(window.getWorkbench(), ssel);
		new WizardDialog(window.getShell(), wizard).open();
	}
}
