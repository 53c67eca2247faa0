/*
 * Each edit of the filter text pushes the trimmed text into the editor's currently selected item
 * as its filter expression, so leading and trailing spaces never reach the filter.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class FilterTextListener2 implements ModifyListener
{
  final TreeDataEditor editor;

  FilterTextListener2(TreeDataEditor treeDataEditor)
  {
    super();
    this.editor = treeDataEditor;
  }

  @Override
  public void modifyText(ModifyEvent e)
  {
    TreeDataEditor.getSelectedItem(editor).setFilterExp(
        TreeDataEditor.getFilterText(editor).getText().trim());
  }
}
