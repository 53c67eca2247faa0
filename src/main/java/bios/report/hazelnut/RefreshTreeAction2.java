/*
 * Clears all cached data set items, then refreshes the tree viewer it was built with. The
 * constructor casts the selection provider to TreeViewer, so it must be given one or it throws
 * ClassCastException. The label and icon come from the stored strings.
 */
package bios.report.hazelnut;

import bios.report.designer.views.docket.DataSetItemLoader;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.actions.SelectionProviderAction;

public class RefreshTreeAction2
  extends SelectionProviderAction
{
  private TreeViewer treeViewer;
  private static final String[] STRINGS = { decode(""), decode("") };
  
  protected RefreshTreeAction2(ISelectionProvider selectionProvider)
  {
    super(selectionProvider, STRINGS[0]);
    this.treeViewer = ((TreeViewer)selectionProvider);
    setImageDescriptor(ImageUtils.getImageDescriptor(STRINGS[1]));
  }
  
  @Override
  public void run()
  {
    // Clearing comes before refresh, so the refresh runs against an emptied item cache.
    DataSetItemLoader.clearAllDataSetItems();
    this.treeViewer.refresh();
    super.run();
  }
  
  // Strings are stored XOR-masked with a five-value rolling key
  private static String decode(String masked)
  {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
      case 0: key = 30; break;
      case 1: key = 125; break;
      case 2: key = 40; break;
      case 3: key = 44; break;
      default: key = 32; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
