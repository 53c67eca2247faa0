/*
 * Opens the business-model wizard in a modal dialog when the workbench action runs, passing the
 * window's current selection to the wizard's init. The constructor subscribes the action to the
 * window's selection service and dispose unsubscribes it, so each constructed action must be
 * disposed to detach from the window. Text, tooltip and icon are class-wide values set once by the
 * static initializer through decode, before any instance exists.
 */
package bios.report.hazelnut;

import bios.report.designer.wizard.bizmodel.BizModelWizard;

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

public class BizModelAction extends Action
    implements ISelectionListener, IWorkbenchAction
{

    /**
     * Id, text, tooltip and icon are read from the statics, which class initialization has already
     * filled by the time any constructor runs.
     */
    public BizModelAction(IWorkbenchWindow window)
    {
        this.window = window;
        setId(actionId);
        setText(actionText);
        setToolTipText(actionTooltip);
        setImageDescriptor(icon);
        window.getSelectionService().addSelectionListener(this);
    }

    public void dispose()
    {
        // Counterpart of the registration in the constructor; without it the window's selection
        // service keeps a reference to this action.
        window.getSelectionService().removeSelectionListener(this);
    }

    public void run()
    {
        // A new wizard is built on every run, so nothing carries over from an earlier dialog.
        BizModelWizard newWizard = new BizModelWizard(false);
        IWorkbench workbench = PlatformUI.getWorkbench();
        ISelection selection = window.getSelectionService().getSelection();
        // Any selection that is not structured, including null, is replaced by the empty
        // structured selection, so init always gets a structured selection.
        IStructuredSelection ssel = StructuredSelection.EMPTY;
        if(selection instanceof IStructuredSelection)
            ssel = (IStructuredSelection)selection;
        newWizard.init(workbench, ssel);
        // The parent shell comes from whichever workbench window is active, which need not be the
        // window given to the constructor.
        Shell shell = workbench.getActiveWorkbenchWindow().getShell();
        WizardDialog dialog = new WizardDialog(shell, newWizard);
        dialog.open();
    }

    /**
     * Ignores events; run reads the selection itself at the moment it executes.
     */
    public void selectionChanged(IWorkbenchPart part, ISelection selection)
    {
    }

    // Stored strings are XOR-masked with a five-position key
    private static String decode(String masked)
    {
        // Index i uses key slot i % 5, so index 7 takes slot 2 and key 65; XOR is its own inverse,
        // so the same routine masks and unmasks.
        char chars[] = masked.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 4;
                break;
            case 1:
                key = 3;
                break;
            case 2:
                key = 65;
                break;
            case 3:
                key = 56;
                break;
            default:
                key = 10;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return (new String(chars)).intern();
    }

    /**
     * Public and non-final; it holds the fully qualified class name set in the static initializer.
     */
    public static String actionId;
    private static String actionText;
    private static String actionTooltip;
    private final IWorkbenchWindow window;
    private static final ImageDescriptor icon;

    static 
    {
        actionId = BizModelAction.class.getName();
        actionText = decode("");
        actionTooltip = decode("");
        icon = ImageUtils.getImageDescriptor(decode(""));
    }
}
