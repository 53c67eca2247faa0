/*
 * Workbench action that opens a ColumnPanel dialog on its window's shell when run. Its selection
 * and dispose hooks do nothing. The id comes from OpenEditorAction's class name rather than this
 * class's, and the text, tooltip and image path are fixed at class load.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;

public class OpenDialogAction2 extends Action implements ISelectionListener, IWorkbenchAction {

	public static String actionId;
	private static String actionText = "";
    private static String actionToolTip = "";    
    private static final String imagePath = "";
    
    static {
    	actionId = OpenEditorAction.class.getName();
    	
    }
    
    private IWorkbenchWindow window;
    
	/**
	 * Keeps the window so that run can parent the dialog on its shell.
	 */
	public OpenDialogAction2(IWorkbenchWindow window) {
        this.window = window;
        setId(actionId);
        setText(actionText);
        setToolTipText(actionToolTip);
        setImageDescriptor(ImageUtils.getImageDescriptor(imagePath));
	}
	
	public void dispose() {
	}

	@Override
	public void run() {
		new ColumnPanel(window.getShell()).open();
	}
	
	
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
	}
}
