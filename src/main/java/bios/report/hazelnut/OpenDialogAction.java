package bios.report.hazelnut;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;

/**
 * Workbench action that opens the property editor dialog.
 */
public class OpenDialogAction extends Action implements ISelectionListener, IWorkbenchAction {

    private IWorkbenchWindow window;
    public static String actionId = OpenDialogAction.class.getName();
    private static String actionText, actionTooltip;
    private static final String imageKey;
    static {
    	imageKey = "";
    	actionText = "";
    	actionTooltip = "";
    }

    public OpenDialogAction(IWorkbenchWindow window) {
        // Save off window
        this.window = window;
        // Associate the action with a Workbench global action ID
        setId(actionId);
        // Add action text
        setText(actionText);
        // Add tooltip text
        setToolTipText(actionTooltip);
        // Add image descriptor

        setImageDescriptor(ImageUtils.getImageDescriptor(imageKey));      
    }

    // Nothing to release when the workbench shuts down.
    public void dispose() { }

    // Implement the abstract method that our superclass
    // Action requires.  We just open the dialog.
    public void run() {
        // Open the dialog
        new PropertyEditorDialog(window.getShell()).open();
    }
    
    // Implement the interface method that our super interface
    // ISelectionListener requires.  We do not need to keep track
    // of the selection so we will just ignore it.
    public void selectionChanged(IWorkbenchPart part, ISelection sel) {
    }
}
