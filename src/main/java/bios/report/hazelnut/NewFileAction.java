/*
 * Workbench action that opens the new-file wizard in a dialog, seeded with the window's current
 * structured selection. It registers itself as a selection listener on construction and removes
 * itself in dispose. After dispose the window reference is null, so run must not be called. Its
 * id, description, text and icon name come from a static string table built at class load.
 */
package bios.report.hazelnut;

import bios.report.designer.wizard.file.NewFileWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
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

/**
 * Action that opens the new file wizard.
 */
public class NewFileAction extends Action implements ISelectionListener, IWorkbenchAction {
    /**
     * Assigned in the static block from the first table entry, so it is the same interned string
     * that the constructor passes to setDescription.
     */
    public static final String actionId;
    private IWorkbenchWindow window;

    private static final String[] strings;
    static {
        // Three entries built from the same source string: each character is XORed with one of
        // five constants chosen by its position modulo 5.
        String key = "";
        String[] array = new String[3];
        for (int i = 0, n = 3; i < n; i++) {
            String s = key;
            char[] t = s.toCharArray();
            for (int j = 0, n2 = t.length; j < n2; j++) {
                switch (j % 5) {
                case 0: t[j] = (char) (t[j] ^ 'E'); break;
                case 1: t[j] = (char) (t[j] ^ '['); break;
                case 2: t[j] = (char) (t[j] ^ '%'); break;
                case 3: t[j] = (char) (t[j] ^ ';'); break;
                default: t[j] = (char) (t[j] ^ 'F'); break;
                }
            }
            array[i] = new String(t).intern();
        }
        strings = array;
        actionId = NewFileAction.strings[0];
    }
    public NewFileAction(IWorkbenchWindow win) {
        this.window = win;
        setId(actionId);
        setImageDescriptor(ImageUtils.getImageDescriptor(strings[2]));
        setDescription(strings[0]);
        setText(strings[1]);
        // Pairs with the removal in dispose. selectionChanged ignores every event, and run reads
        // the selection on demand instead.
        window.getSelectionService().addSelectionListener(this);
    }
    public void dispose() {
        window.getSelectionService().removeSelectionListener(this);
        window = null;
    }
    /**
     * Delegates to run and ignores the action that is passed in.
     */
    public void actionPerformed(IAction me) {
        run();
    }
    @Override
    public void run() {
        NewFileWizard wizard = new NewFileWizard();
        IWorkbench workbench = PlatformUI.getWorkbench();
        ISelection selection = window.getSelectionService().getSelection();
        // Falls back to the empty selection when the current one is null or not structured, so
        // init always receives a non-null selection.
        IStructuredSelection ssel = StructuredSelection.EMPTY;
        if (selection instanceof IStructuredSelection) {
            ssel = (IStructuredSelection)selection;
        }
        wizard.init(workbench, ssel);
        // The dialog's parent is the workbench's active window shell, which can differ from the
        // window stored by this action.
        Shell parent = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        WizardDialog dialog = new WizardDialog(parent, wizard);
        dialog.open();
    }
    public void selectionChanged(IWorkbenchPart part, ISelection sel) {
    }
}
