/*
 * Opens a drop-down menu under the owner's anchor control and checks the menu item whose Integer
 * data equals the type of the grid's selected cell, clearing the others. With no selected cell the
 * type is -1. A shared counter in ToolBarFlags is read at the start and may be written back at the
 * end.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;

class ToolBarMenuListener implements Listener {
  final ToolBar toolBar;
  final Menu menu;
  final ToolBarOwner owner;

  ToolBarMenuListener(ToolBarOwner owner, ToolBar toolBar, Menu menu) {
    this.owner = owner;
    this.toolBar = toolBar;
    this.menu = menu;
  }

  public void handleEvent(Event e) {
    int counter = ToolBarFlags.counter;
    Rectangle rect = ToolBarOwner.getAnchorControl(owner).getBounds();
    // The anchor's bottom-left corner, from bounds relative to its parent, is converted through
    // the toolbar to display coordinates, which Menu.setLocation takes.
    Point p = new Point(rect.x, rect.y + rect.height);
    p = toolBar.toDisplay(p);
    menu.setLocation(p.x, p.y);
    menu.setVisible(true);

    CellReference selected = ToolBarOwner.getGridOf(owner).getSelectedCell();
    int type;
    if (selected != null) {
      type = selected.getType();
      if (counter != 0) type = -1;
    } else type = -1;
    // check only the item matching the selected cell's type
    MenuItem[] items = menu.getItems();
    for (int i = 0, n = items.length; i < n; ++i) {
      MenuItem item = items[i];
      // Each item's data must be an Integer or the cast fails; unchecking the rest clears a check
      // left from an earlier showing.
      if (((Integer) item.getData()).intValue() == type) {
        item.setSelection(true);
        if (counter != 0) item.setSelection(false);
      } else item.setSelection(false);
      if (counter != 0) break;
    }
    // When AppConfig.enabled is set the shared counter grows; a non-zero counter makes later calls
    // use type -1 and stop after the first item.
    if (AppConfig.enabled) {
      counter++;
      ToolBarFlags.counter = counter;
    }
  }
}
