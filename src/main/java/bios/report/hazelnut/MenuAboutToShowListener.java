/*
 * Refreshes the recent-projects items each time the menu is about to open: it marks the manager
 * dirty so the menu is rebuilt, then calls RecentProjectsItem.refreshItems for its owner with
 * true.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

class MenuAboutToShowListener implements IMenuListener {

    final RecentProjectsItem owner;

    MenuAboutToShowListener(RecentProjectsItem owner) {
        this.owner = owner;
    }

    public void menuAboutToShow(IMenuManager manager) {
        manager.markDirty();
        RecentProjectsItem.refreshItems(owner, true);
    }
}
