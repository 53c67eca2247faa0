/*
 * Provides a drop-down tool-bar action that serves as its own menu creator. Each menu request
 * builds a fresh menu filled from the two shared action singletons. Only the latest menu is kept,
 * so dispose can free it.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;

/**
 * A tool-bar drop-down over the built-in database: its menu holds the start
 * (DataReloadAction) and stop (ExitAction) actions; pressing it runs whichever
 * of the two is enabled.
 */
public class ToolsMenuAction extends Action implements IWorkbenchAction, IMenuCreator {

	private Menu menu;

	public ToolsMenuAction(IWorkbenchWindow window) {
		super("", AS_DROP_DOWN_MENU);
		setId(ToolsMenuAction.class.getName());
		setMenuCreator(this);
	}

	@Override
	public void run() {
		// The reload action wins when both are enabled; when neither is, pressing does nothing.
		if (DataReloadAction.getInstance().isEnabled())
			DataReloadAction.getInstance().run();
		else if (ExitAction.getInstance().isEnabled())
			ExitAction.getInstance().run();
	}

	public Menu getMenu(Control parent) {
		return fill(new Menu(parent));
	}

	public Menu getMenu(Menu parent) {
		return fill(new Menu(parent));
	}

	private Menu fill(Menu created) {
		// Freeing the previous menu first keeps at most one built menu alive; index -1 appends
		// each item.
		if (menu != null)
			menu.dispose();
		menu = created;
		new ActionContributionItem(DataReloadAction.getInstance()).fill(menu, -1);
		new ActionContributionItem(ExitAction.getInstance()).fill(menu, -1);
		return menu;
	}

	public void dispose() {
		if (menu != null)
			menu.dispose();
		menu = null;
	}
}
