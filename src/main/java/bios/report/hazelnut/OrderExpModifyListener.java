/*
 * On each change to a TreeDataEditor's order text field, copies the trimmed text into the editor's
 * selected item as its order expression.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class OrderExpModifyListener implements ModifyListener {
  final TreeDataEditor owner;

  OrderExpModifyListener(TreeDataEditor owner) {
    this.owner = owner;
  }

  public void modifyText(ModifyEvent e) {
    TreeDataEditor.getSelectedItem(owner).setOrderExp(TreeDataEditor.getOrderText(owner).getText().trim());
  }
}
