/*
 * Opens the data-source wizard in a modal dialog on run, seeding it with the window's current
 * selection, and listens to the window's selection service from construction until dispose. The
 * value of RenameFileAction.breakLoops read at the start of a run decides, after the dialog
 * closes, whether Expression.enabled is flipped. Text, tooltip and icon are class-wide values set
 * once by the static initializer through decode.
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

public class DataSourceAction extends Action
    implements ISelectionListener, IWorkbenchAction
{

    /**
     * Id, text, tooltip and icon come from statics that class initialization has filled before any
     * instance is built.
     */
    public DataSourceAction(IWorkbenchWindow window)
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
        // Undoes the registration made in the constructor so the selection service stops holding
        // this action.
        window.getSelectionService().removeSelectionListener(this);
    }

    public void run()
    {
        // The flag is read before the dialog opens, so a change made while the dialog is open does
        // not affect the toggle at the end.
        boolean stored = RenameFileAction.breakLoops;
        // A fresh wizard per run keeps no state between dialogs.
        DataSourceWizard newWizard = new DataSourceWizard(1);
        IWorkbench workbench = PlatformUI.getWorkbench();
        ISelection selection = window.getSelectionService().getSelection();
        // Null or non-structured selections fall back to the empty structured selection so init
        // always gets a structured one.
        IStructuredSelection ssel = StructuredSelection.EMPTY;
        if(selection instanceof IStructuredSelection)
            ssel = (IStructuredSelection)selection;
        newWizard.init(workbench, ssel);
        // The dialog is parented on the active window's shell, which may differ from the window
        // this action listens to.
        Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        WizardDialog dialog = new WizardDialog(shell, newWizard);
        dialog.open();
        // Only when the flag was true does Expression.enabled flip; two such runs leave it at its
        // starting value.
        if(stored)
            Expression.enabled = !Expression.enabled;
    }

    /**
     * Ignores events; run fetches the selection itself.
     */
    public void selectionChanged(IWorkbenchPart part, ISelection selection)
    {
    }

    // Stored strings are XOR-masked with a five-position key
    private static String decode(String masked)
    {
        // Index i uses key slot i % 5, so index 6 takes slot 1 and key 56; applying XOR twice
        // restores the input, so one routine serves both ways.
        char chars[] = masked.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 68;
                break;
            case 1:
                key = 56;
                break;
            case 2:
                key = 18;
                break;
            case 3:
                key = 84;
                break;
            default:
                key = 92;
                break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }

    public static String actionId;
    private static String actionText;
    private static String actionTooltip;
    private final IWorkbenchWindow window;
    private static final ImageDescriptor icon;

    static 
    {
        actionId = DataSourceAction.class.getName();
        actionText = decode("");
        actionTooltip = decode("");
        icon = ImageUtils.getImageDescriptor(decode(""));
    }
}
