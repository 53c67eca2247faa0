/*
 * Responds to a tree selection. A WSDL operation node shows its name and documentation, records
 * its item path and saves settings. Any other node clears both fields. Both paths end by telling
 * the host the update is complete.
 */
package bios.report.hazelnut;

import javax.wsdl.Operation;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.TreeItem;

class OperationTreeSelectionListener
        extends SelectionAdapter
{
final WsdlBrowserPanel owner;

OperationTreeSelectionListener(WsdlBrowserPanel theOwner)
{
    this.owner = theOwner;
}

public void widgetSelected(SelectionEvent e)
{
    refreshSelection();
}

private void refreshSelection()
{
    // Takes only the first selected item; at least one item must be selected.
    TreeItem treeItem = WsdlBrowserPanel.getTreeView(this.owner).getSelection()[0];
    if (treeItem.getData() instanceof Operation)
    {
        Operation op = (Operation) treeItem.getData();
        WsdlBrowserPanel.setSelectedPath(this.owner, WsdlBrowserPanel.getItemPath(this.owner, treeItem));

        // A null name leaves the label showing its previous text.
        if (op.getName() != null)
        {
            WsdlBrowserPanel.getOperationLabel(this.owner).setText(op.getName());
        }
        WsdlBrowserPanel.getDescriptionText(this.owner).setText(WsdlDocGenerator.getOperationDocumentation(op));
        WsdlBrowserPanel.persistSettings(this.owner);
        if (CacheRegistry.suppressed)
        {
            WsdlBrowserPanel.getOperationLabel(this.owner).setText("");
            WsdlBrowserPanel.getDescriptionText(this.owner).setText("");
        }

        this.owner.host.updateComplete();
        return;
    }

    WsdlBrowserPanel.getOperationLabel(this.owner).setText("");
    WsdlBrowserPanel.getDescriptionText(this.owner).setText("");

    // Non-operation nodes also notify the host, so it can react to the cleared state.
    this.owner.host.updateComplete();
}
}
