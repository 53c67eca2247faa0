/*
 * Handles double-clicks in the expression builder's tree. Collection and docket nodes are opened
 * or closed, while data sets, parameters, variables and string entries become a text snippet
 * passed to the owning dialog's insertText. Only a selection of exactly one element is handled.
 * The two entries of strings are built once at class load by D and placed into the snippets for
 * variables and string entries.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.DataSet;
import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.IDocketsCollection;
import bios.report.core.model.docket.Parameter;
import bios.report.core.model.docket.Variable;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;

class DoubleClickInserter implements IDoubleClickListener {
    private static final String[] strings = {
        D(new char[] {}),
        D(new char[] {}),
    };
    
    final ExpressionBuilderDialog owner;
    
    private DoubleClickInserter(ExpressionBuilderDialog dialog) {
        owner = dialog;
    }
    
    public void doubleClick(DoubleClickEvent event) {
        IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        if (selection.size() == 1) {
            Object selected = selection.getFirstElement();
            if (selected instanceof IDocketsCollection || selected instanceof IDockets) {
                TreeViewer viewer = (TreeViewer) event.getViewer();
                if (viewer.isExpandable(selected)) {
                    viewer.setExpandedState(selected, !viewer.getExpandedState(selected));
                }
                // Unless ExpressionBuilderDialog.suppressed is set, a double-click on a container
                // only toggles its expansion; with the flag set the node falls through to the type
                // checks below.
                if (!ExpressionBuilderDialog.suppressed) return;
            }
            
            String text = "";
            
            // The checks are separate ifs rather than else-if, so an object matching several types
            // keeps the text of the last matching check.
            if (selected instanceof DataSet) {
                DataSet ds = (DataSet) selected;
                text = ds.getName() + "";
            }
            if (selected instanceof Parameter) {
                Parameter p = (Parameter)selected;
                text = "" + p.getName();
            }
            if (selected instanceof Variable) {
                Variable v = (Variable)selected;
                text = strings[1] + v.getName() + "";
            }
            if (selected instanceof String) {
                String s = (String) selected;
                text = s.substring(0, s.indexOf("") + 1) + strings[0] + s.substring(s.indexOf("") + 1) + "";
            }
            
            // The cursor is the snippet's length, e.g. 5 for a five-character name, and is handed
            // to insertText together with the text.
            int cursor = text.length();
            
            owner.insertText(text, cursor, false);
        }
    }
    
    DoubleClickInserter(ExpressionBuilderDialog dialog, TreeTooltipListener delegateClass) {
        this(dialog);
    }
    
    /**
     * Rebuilds a string by XORing each character with one of five fixed keys, picked by the
     * character's index modulo 5. It writes the result back into the given array and interns the
     * result, so equal results share one instance.
     */
    private static String D(char[] cArray) {
        int len = cArray.length;
        for (int i = 0; i < len; i++) {
            char c = cArray[i];
            switch(i % 5) {
            case 0:
                c ^= 0x2B;
                break;
            case 1:
                c ^= 0x16;
                break;
            case 2:
                c ^= 0x04;
                break;
            case 3:
                c ^= 0x43;
                break;
            default:
                c ^= 0x14;
                break;
            }
            cArray[i] = c;
        }
        return new String(cArray).intern();
    }
}
