/*
 * Workbench action that, when run, opens a DefaultValueDialog parented to the shell of the window
 * it was built for. Its id, label and icon come from static data set up in the class initializer,
 * which the language runs before the constructor.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class CloseWindowAction
    extends Action
    implements ActionFactory.IWorkbenchAction {
    /**
     * Set to the class's fully qualified name at the end of the static initializer, before any
     * constructor can read it.
     */
    public static final String ID;
    /**
     * Kept only so run can obtain a parent shell.
     */
    private IWorkbenchWindow window;

    private static final String[] strings;

    public CloseWindowAction(IWorkbenchWindow window) {
        setId(ID);
        // strings[1] supplies the label, and strings[0] is the image name passed to ImageUtils.
        setText(strings[1]);
        setImageDescriptor(ImageUtils.getImageDescriptor(strings[0]));

        this.window = window;
    }

    /**
     * Holds no resources of its own, and the window is not owned by this action, so there is
     * nothing to release.
     */
    public void dispose() {
    }

    @Override
    public void run() {
        // A new dialog is built on every run.
        new DefaultValueDialog(this.window.getShell()).open();
    }

    static {
        String[] arrayOfString = new String[2];
        arrayOfString[0] = "";
        arrayOfString[1] = "";
        // Each entry is XOR-decoded with a repeating five-value key
        for (int i = 0; i < arrayOfString.length; i++) {
            char[] chars = arrayOfString[i].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 5) {
                    case 0:
                        key = 86;
                        break;
                    case 1:
                        key = 121;
                        break;
                    case 2:
                        key = 107;
                        break;
                    case 3:
                        key = 66;
                        break;
                    default:
                        key = 68;
                        break;
                }
                chars[k] = (char) (chars[k] ^ key);
            }
            arrayOfString[i] = new String(chars).intern();
        }

        strings = arrayOfString;

        ID = CloseWindowAction.class.getName();
    }
}
