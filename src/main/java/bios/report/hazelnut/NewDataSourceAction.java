/*
 * A workbench action that opens a DataSourceWizard, created with argument 0, in a WizardDialog
 * initialised with the window's current selection. The constructor registers the action as a
 * selection listener on its window, and dispose removes it, so dispose must be called once the
 * action is no longer used. selectionChanged does nothing. The text, tooltip and icon are built
 * once when the class loads.
 */
package bios.report.hazelnut;

import bios.report.designer.wizard.datasource.DataSourceWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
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
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;

public class NewDataSourceAction extends Action implements ISelectionListener, IWorkbenchAction {

	private static String		toolTip, actionText;

	private final IWorkbenchWindow 	window;
	/**
	 * The id is the fully qualified class name.
	 */
	public static String 		actionId = NewDataSourceAction.class.getName();

	private static final ImageDescriptor		icon;

	static {
		actionText = decode("");
		toolTip = decode("");
		icon = ImageUtils.getImageDescriptor(decode(""));
	}

	// XOR-decodes a string constant
	private static String decode(String s) {
		// The keys cycle through 9, 98, 61, 116 and 11 by index modulo 5; for example, index 6
		// uses 98.
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 9; break;
				case 1: key = 98; break;
				case 2: key = 61; break;
				case 3: key = 116; break;
				default: key = 11; break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	public NewDataSourceAction(IWorkbenchWindow window) {
		this.window = window;
		setId(actionId);
		setText(actionText);
		setToolTipText(toolTip);
		setImageDescriptor(icon);
		// Adds this action to the window's selection service, which keeps it registered until
		// dispose.
		window.getSelectionService().addSelectionListener(this);
	}

	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}

	public void run() {
		DataSourceWizard wizard = new DataSourceWizard(0);
		IWorkbench workbench = PlatformUI.getWorkbench();
		ISelection sel = window.getSelectionService().getSelection();

		// A null or non-structured selection falls back to EMPTY, so wizard.init always receives a
		// structured selection.
		IStructuredSelection ss = StructuredSelection.EMPTY;
		if (sel instanceof IStructuredSelection)
			ss = (IStructuredSelection) sel;

		wizard.init(workbench, ss);

		// The dialog's parent is the shell of the active workbench window, which is not
		// necessarily the window this action was built for.
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		WizardDialog dialog = new WizardDialog(shell, wizard);

		// The dialog's return code is ignored; whatever the wizard does happens inside the dialog.
		dialog.open();
	}

	/** Implementation of ISelectionListener **/
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
	}
}
