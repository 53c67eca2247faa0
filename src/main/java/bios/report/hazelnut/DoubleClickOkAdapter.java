package bios.report.hazelnut;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

class DoubleClickOkAdapter extends MouseAdapter {
  final ListSelectionDialog owner;

  DoubleClickOkAdapter(ListSelectionDialog owner) {
    this.owner = owner;
  }

  public void mouseDoubleClick(MouseEvent e) {
    ListSelectionDialog.setSelectedElement(owner,
      ((StructuredSelection) ListSelectionDialog.getListViewer(owner).getSelection()).getFirstElement());
    if (ListSelectionDialog.getSelectedValue(owner) != null)
      owner.okPressed();
  }
}
