/*
 * Tree action that lets the user edit which filters a report's business model references for the
 * view map chosen in the tree. On run it finds a BaseViewMap in the selection and opens a
 * FilterSelectionDialog on it and on the report's BizModelRef. It then applies the dialog's
 * removals and additions to that ref's filter list. The editor is marked dirty and the tree
 * refreshed only when the dialog reports a change.
 */
package bios.report.hazelnut;

import bios.report.core.model.bizmodel.BaseViewMap;
import bios.report.core.model.bizmodel.BizModelRef;
import bios.report.designer.editors.ReportEditor;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.actions.SelectionProviderAction;

public class EditFilterRefsAction extends SelectionProviderAction {

    private TreeViewer treeViewer;

    private ReportEditor editor;

    private ReportModel context;

    protected EditFilterRefsAction(ISelectionProvider provider, ReportEditor editor) {
        super(provider, ACTION_TEXT);
        // The provider must be a TreeViewer or this cast throws ClassCastException; it is the
        // viewer refreshed after edits.
        treeViewer = (TreeViewer) provider;
        this.editor = editor;
        // The report is read once here, so run works on the report the editor held when the action
        // was built.
        context = editor.getReport();
        this.setToolTipText(TOOL_TIP);
        this.setImageDescriptor(ImageUtils.getImageDescriptor(IMAGE_PATH));
    }

    @Override
    public void run() {
        int function = ModelTreeActionGroup.instanceCount;
        BaseViewMap viewMap = null;
        Object element = this.getStructuredSelection().getFirstElement();
        // The first selected element may be the view map itself or a Map holding one under
        // VIEW_MAP_KEY. Any other element leaves viewMap null, and nothing is edited.
        if (element instanceof BaseViewMap) viewMap = (BaseViewMap) element; else if (element instanceof Map) {
            viewMap = (BaseViewMap) ((Map) element).get(VIEW_MAP_KEY);
        }
        if (viewMap != null) {
            BizModelRef bizModelRef = context.getBizModelRef();
            FilterSelectionDialog dialog = new FilterSelectionDialog(editor.getSite().getShell(), viewMap, bizModelRef);
            if (dialog.open() == Window.CANCEL) {
                dialog.close();
                if (function == 0) {
                    super.run();
                    return;
                }
            }
            // Slot 0 holds filter refs to remove and slot 1 holds refs to add.
            List diffSelections[] = dialog.diffSelections();
            if (diffSelections[0].size() > 0 || diffSelections[1].size() > 0) {
                List filterRefs = bizModelRef.getFilterRefs();
                for (int i = 0; i < diffSelections[0].size(); i++) {
                    filterRefs.remove(diffSelections[0].get(i));
                    if (function != 0) break;
                }
                for (int i = 0; i < diffSelections[1].size(); i++) {
                    filterRefs.add(diffSelections[1].get(i));
                    if (function != 0) break;
                }
                // The dirty flag and the refresh are skipped when both lists are empty, so a
                // dialog closed with no change leaves the editor's dirty state as it was.
                editor.setDirty(true);
                treeViewer.refresh();
            }
        }
        super.run();
    }

    private static final String VIEW_MAP_KEY = decode("");

    private static final String TOOL_TIP = decode("");

    private static final String IMAGE_PATH = decode("");

    private static final String ACTION_TEXT = decode("");

    // Strings are stored XOR-masked with a five-step key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 28;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
