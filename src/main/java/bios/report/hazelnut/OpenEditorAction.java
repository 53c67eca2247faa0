/*
 * Workbench action whose run opens an ImportWizardModel on the window's shell and also passes it
 * the window. The constructor sets the id to the class name and sets the text, the tooltip and an
 * icon looked up through ImageUtils. Selection changes and dispose do nothing, so the action keeps
 * no state beyond its window.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;

public class OpenEditorAction extends Action implements ISelectionListener,
        IWorkbenchAction {
        

    private static final String iconName = decode(""); 
    /**
     * The fully qualified class name, which the constructor also passes to setId.
     */
    public static String actionId = OpenEditorAction.class.getName();
    private static final String actionText = decode(""); 
    private static final String toolTipText = "";

    private IWorkbenchWindow window;

    public OpenEditorAction(IWorkbenchWindow window) {
        this.window = window;

        setId(actionId);
        setText(actionText);
        setToolTipText(toolTipText);
        setImageDescriptor(ImageUtils.getImageDescriptor(iconName));
    }

    // Decodes a string constant with a repeating five-value XOR key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    public void dispose() {

    }

    @Override
    public void run() {
        // Each run creates and opens a new wizard.
        new ImportWizardModel(window.getShell(), window).open();
    }

    public void selectionChanged(IWorkbenchPart part, ISelection selection) {
    }
    
}
