/*
 * Removes the business model or one of its filters from the report, chosen by the first element of
 * the tree selection, after the user confirms. Its text, image key and confirmation message come
 * from a static string array. The tree is refreshed and the editor marked dirty after a deletion.
 */
package bios.report.hazelnut;

import bios.report.core.model.bizmodel.BizModelRef;
import bios.report.core.model.bizmodel.FilterRef;
import bios.report.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionProviderAction;

public class DeleteModelAction extends SelectionProviderAction {
    private ReportEditor editor;
    private TreeViewer treeViewer;
    private static final String[] strings;

    // Decodes the action's text resources.
    static {
        // Three passes fill slots 0, 1 and 2 in that order. The state starts at -1 (default
        // branch, slot 0), moves to 0 (slot 1) and then to 1 (slot 2). After that pass the array
        // is published and the loop ends.
        String[] decoded = new String[3];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int state = -1;
        while (true) {
            char[] chars = encoded.toCharArray();
            // Each character is XORed with one of five keys picked by its position modulo 5, so
            // the key sequence repeats every five characters.
            for (int charIndex = 0; chars.length > charIndex; charIndex++) {
                int key;
                switch (charIndex % 5) {
                    case 0:
                        key = 117;
                        break;
                    case 1:
                        key = 57;
                        break;
                    case 2:
                        key = 69;
                        break;
                    case 3:
                        key = 123;
                        break;
                    default:
                        key = 44;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ key);
            }
            String value = new String(chars).intern();
            switch (state) {
                case 0:
                    target[index] = value;
                    target = decoded;
                    index = 2;
                    encoded = "";
                    state = 1;
                    continue;
                case 1:
                    target[index] = value;
                    strings = decoded;
                    break;
                default:
                    target[index] = value;
                    target = decoded;
                    index = 1;
                    encoded = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }

    protected DeleteModelAction(ISelectionProvider provider, ReportEditor editor) {
        // Slot 0 serves as the action text and the confirmation dialog title, and slot 1 as the
        // workbench shared-image key.
        super(provider, strings[0]);
        this.setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(strings[1]));
        this.treeViewer = (TreeViewer)provider;
        this.editor = editor;
    }

    @Override
    public void run() {
        // Slot 2 is the confirmation message. Cancelling leaves the report untouched.
        if (MessageDialog.openConfirm(Display.getCurrent().getActiveShell(), strings[0], strings[2])) {
            Object firstElement = this.getStructuredSelection().getFirstElement();
            if (firstElement instanceof BizModelRef) {
                // Deleting the model also clears the tree's input list in place. This assumes the
                // viewer input is a mutable `List`.
                this.editor.getReport().setBizModelRef((BizModelRef)null);
                ((List)this.treeViewer.getInput()).clear();
                if (ModelTreeActionGroup.instanceCount == 0) {
                    this.treeViewer.refresh();
                    this.editor.setDirty(true);
                    super.run();
                    return;
                }
            }

            // A `FilterRef` is removed from the report's current model reference. Either type of
            // deletion then refreshes the tree and marks the editor dirty.
            if (firstElement instanceof FilterRef) {
                this.editor.getReport().getBizModelRef().removeFilterRef((FilterRef)firstElement);
            }

            this.treeViewer.refresh();
            this.editor.setDirty(true);
            super.run();
        }
    }
}
