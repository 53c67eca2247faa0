package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class OrderExpModifyListener implements ModifyListener {
  final ExpressionEditor owner;

  OrderExpModifyListener(ExpressionEditor owner) {
    this.owner = owner;
  }

  public void modifyText(ModifyEvent e) {
    ExpressionEditor.getSelectedItem(owner).setOrderExp(ExpressionEditor.getOrderText(owner).getText().trim());
  }
}
