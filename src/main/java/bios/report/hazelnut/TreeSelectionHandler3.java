/*
 * Runs ActionPanel.checkItem over the tree items the user selected, or over all top-level items
 * when nothing is selected. The items share one HashSet for the whole run, so checks can see what
 * earlier items already recorded. Afterwards the first item is selected, the panel's action button
 * is disabled and the owner's refresher redraws the view.
 */
package bios.report.hazelnut;

import java.util.HashSet;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

class TreeSelectionHandler3 extends SelectionAdapter {

    final ActionPanel owner;

    
    TreeSelectionHandler3(ActionPanel owner0) {
        super();
        owner = owner0;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        boolean flag = ActionPanel.flag;

        // use all items when nothing is selected
        TreeItem[] children = ActionPanel.getTreeView(owner).getTree().getSelection();
        // Only top-level items are used in this fallback; getItems does not include nested items.
        if (children == null || children.length == 0)
            children = ActionPanel.getTreeView(owner).getTree().getItems();

        // Created fresh on every click, so nothing recorded carries over between runs.
        HashSet checkedSet = new HashSet();

        if (children.length == 1) {
            ActionPanel.checkItem(
                owner, children[0], checkedSet);
        }
        else {
            for (int i = 0; i < children.length; i ++) {
                TreeItem item = children[i];
                // Stops at the first item that checkItem rejects, and the items after it are not
                // checked.
                if (!ActionPanel.checkItem(owner, item, checkedSet)) {
                    break;
                }
                if (flag)
                    break;
            }
        }

        // getItem(0) needs the tree to hold at least one item; SWT throws for an empty tree.
        ActionPanel.getTreeView(owner).getTree().setSelection(
            ActionPanel.getTreeView(owner).getTree().getItem(0));
        ActionPanel.getTreeView(owner).getActionButton().setEnabled(false);

        owner.refresher.refresh();
    }

}
