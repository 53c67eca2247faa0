/*
 * Tracks the tree selection for the part and enables the action button only while a selected item
 * is recorded. Selecting a grayed item clears the tree's selection.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

class PartTreeSelectionListener extends SelectionAdapter {
    final AbstractRegisteredPart part;

    PartTreeSelectionListener(AbstractRegisteredPart part) {
        this.part = part;
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        boolean branchFlag = ActionPanel.branchFlag;
        TreeItem[] selection = AbstractRegisteredPart.getContent(this.part).getTree().getSelection();
        // Resets the recorded item first, so an empty selection leaves it null and disables the
        // button.
        AbstractRegisteredPart.setSelectedItem(this.part, (TreeItem)null);

        for(int index = 0; index < selection.length; ++index) {
            AbstractRegisteredPart.setSelectedItem(this.part, selection[0]);
            // Redraw is turned off around `deselectAll` and back on afterwards, with an explicit
            // redraw, so the tree repaints once after the change.
            if (selection[index].getGrayed()) {
                AbstractRegisteredPart.getContent(this.part).getTree().setRedraw(false);
                AbstractRegisteredPart.getContent(this.part).getTree().deselectAll();
                AbstractRegisteredPart.getContent(this.part).getTree().setRedraw(true);
                AbstractRegisteredPart.getContent(this.part).getTree().redraw();
            }

            if (branchFlag) {
                break;
            }
        }

        // A recorded item enables the button and returns. Otherwise the button is disabled.
        if (AbstractRegisteredPart.getSelectedItem(this.part) != null) {
            AbstractRegisteredPart.getContent(this.part).getActionButton().setEnabled(true);
            if (!branchFlag) {
                return;
            }
        }

        AbstractRegisteredPart.getContent(this.part).getActionButton().setEnabled(false);
    }
}
