/*
 * A dispose listener for a TreeContentView's tree. It frees the font and background colour of each
 * top-level item whose EditorState data is dirty.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.TreeItem;

class TreeItemDisposer
    implements DisposeListener
{

    final TreeContentView treePanel;

    public void widgetDisposed(DisposeEvent disposeevent)
    {
        // getItems returns only top-level items, so nested items are not visited.
        final TreeItem[] allItem = TreeContentView.getViewer(treePanel).getTree().getItems();
        for(int i = 0; i < allItem.length; i++)
        {
            // Each top-level item's data must be an EditorState; other data fails the cast, and
            // null data fails the isDirty call.
            if(((EditorState)allItem[i].getData()).isDirty())
            {
                // Fonts and colours are operating-system resources that must be disposed
                // explicitly; here that is done only for dirty items.
                if(allItem[i].getFont() != null)
                    allItem[i].getFont().dispose();
                if(allItem[i].getBackground() != null)
                    allItem[i].getBackground().dispose();
            }
        }

    }

    TreeItemDisposer(TreeContentView treePanel)
    {
        super();
        this.treePanel = treePanel;
    }
}
