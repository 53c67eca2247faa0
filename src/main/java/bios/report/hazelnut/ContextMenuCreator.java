/*
 * Each getMenu call builds a fresh menu through fill, which makes the owner the listener of every
 * item before adding that item's contribution.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

/**
 * The drop-down menu of a MenuItemAction: one entry per action; the entry run becomes the action's current item.
 */
class ContextMenuCreator implements IMenuCreator {
	final MenuItemAction owner;

	final NotifyingAction[] items;

	private Menu menu;

	ContextMenuCreator(MenuItemAction owner, NotifyingAction[] items) {
		this.owner = owner;
		this.items = items;
	}

	public Menu getMenu(Control parent) {
		return fill(new Menu(parent));
	}

	public Menu getMenu(Menu parent) {
		return fill(new Menu(parent));
	}

	private Menu fill(Menu created) {
		// Only the latest menu is kept; disposing the previous one stops each opening from leaving
		// a live menu behind.
		if (menu != null)
			menu.dispose();
		menu = created;
		for (int i = 0; i < items.length; i++) {
			items[i].setListener(owner);
			// Index -1 appends the entry after those already there.
			new ActionContributionItem(items[i]).fill(menu, -1);
		}
		return menu;
	}

	public void dispose() {
		if (menu != null)
			menu.dispose();
		menu = null;
	}
}
