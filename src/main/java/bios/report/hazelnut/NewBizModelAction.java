/*
 * A workbench action that opens the business-model wizard in a dialog. The constructor sets the
 * id, text, tooltip and image from static fields and registers the action as a selection listener
 * on its window, and dispose removes that registration. run starts a BizModelWizard with the
 * window's current structured selection, or an empty one, and opens it in a WizardDialog.
 * selectionChanged does nothing; run reads the selection directly from the selection service.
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

public class NewBizModelAction extends Action implements ISelectionListener, IWorkbenchAction {
	    /**
	     * Derived from the class name so the id stays the same for every instance.
	     */
	    public static String actionId = NewBizModelAction.class.getName();
	    private static String actionText;
	    private static String actionTooltip;
	    private final IWorkbenchWindow window;
	    /**
	     * Built once in the static initializer and shared by all instances.
	     */
	    private static final ImageDescriptor actionImage;

	    public NewBizModelAction(IWorkbenchWindow window) {
	        this.window = window;
	        this.setId(actionId);
	        this.setText(actionText);
	        this.setToolTipText(actionTooltip);
	        ImageDescriptor descriptor = actionImage;
	        
	        this.setImageDescriptor(descriptor);
	        // Must be balanced by dispose, or the window's selection service keeps a reference to
	        // this action.
	        window.getSelectionService().addSelectionListener(this);
	    }

	    public void dispose() {
	        this.window.getSelectionService().removeSelectionListener(this);
	    }

	    public void run() {
	        boolean loopFlag = RenameFileAction.breakLoops;
	        BizModelWizard wizard = new BizModelWizard(true);
	        IWorkbench workbench = PlatformUI.getWorkbench();
	        ISelection selection = this.window.getSelectionService().getSelection();
	        // Starts as StructuredSelection.EMPTY so init never receives null; a selection that is
	        // not structured also falls back to empty.
	        Object selectedMember = StructuredSelection.EMPTY;
	        if (selection instanceof IStructuredSelection) {
	            selectedMember = (IStructuredSelection)selection;
	        }

	        wizard.init(workbench, (IStructuredSelection)selectedMember);
	        // Assumes a workbench window is active, because getActiveWorkbenchWindow returns null
	        // otherwise.
	        Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	        WizardDialog dialog = new WizardDialog(shell, wizard);
	        // JFace dialogs block on open, so this returns only after the wizard finishes or is
	        // cancelled.
	        dialog.open();
	        if (Expression.enabled) {
	            RenameFileAction.breakLoops =  !loopFlag;
	        }

	    }

	    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
	    }

	    static {
	    	actionText = decode("");
	    	actionTooltip = decode("");
	    	actionImage = ImageUtils.getImageDescriptor(decode(""));
	    } 
	    // Decodes an XOR-masked string.
	    private static String decode(String buffer) {
    		// Each character is combined with keyForPos(i), a key that repeats every five
    		// positions, and the result is interned.
    		char[] chars = buffer.toCharArray();
    		int i = 0;
    		int len = chars.length;
    		while (i<len) {
    			chars[i] = (char)((int) chars[i] ^ keyForPos(i));
    			len = chars.length;
    			i++;
    		}
    		String str = new String(chars);
    		return str.intern();
	    }
	    /**
	     * The final return is reached only for a negative pos, because Java's % keeps the sign.
	     */
	    private static int keyForPos(int pos) {
	    	switch(pos % 5) {
	    		case 0:
	    			return 21;
	    		case 1:
	    			return 52;
	    		case 2:
	    			return 60;
	    		case 3:
	    			return 29;
	    		case 4:
	    			
	    			return 93;
	    	}
	    	return 93;
	    } 
	}
