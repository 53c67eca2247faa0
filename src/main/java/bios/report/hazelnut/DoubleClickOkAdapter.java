/*
 * On a double click in a ListSelectionDialog's list, stores the first selected element as the
 * dialog's selection and confirms the dialog through okPressed.
 */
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
    ListSelectionDialog.setSelectionOf(owner,
      ((StructuredSelection) ListSelectionDialog.listViewerOf(owner).getSelection()).getFirstElement());
    // A double click with nothing selected leaves the selection null, so the dialog stays open.
    if (ListSelectionDialog.selectionOf(owner) != null)
      owner.okPressed();
  }
}
