/*
 * Drop-down action that stands for one NotifyingAction out of a fixed array. ContextMenuCreator
 * builds its menu from the same array. Choosing an entry through setItemAt changes the shown text
 * and image, and also which action run delegates to.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

public class MenuItemAction extends Action {

	public static String ID = MenuItemAction.class.getName();
	
	private NotifyingAction item;
	private NotifyingAction[] items;
	
	public MenuItemAction(NotifyingAction[] items, NotifyingAction item) {
		super("", IAction.AS_DROP_DOWN_MENU);
		setId(ID);
		setMenuCreator(new ContextMenuCreator(this, items));
		this.items = items;
		// item must not be null, because setItem reads its text and image.
		setItem(item);
	}
	
	/**
	 * Sets the specified item for this action.
	 * 使用该项的文字和图标
	 * @param item
	 */
	public void setItem(NotifyingAction item) {
		this.item = item;
		setText(item.getText());
		setImageDescriptor(item.getImageDescriptor());
	}
	
	/**
	 * 运行当前项
	 */
	@Override
	public void run() {
		item.run();
	}

	public void setItemAt(int i) {
		// i must be a valid index into the array given to the constructor.
		setItem(items[i]);
	}

}
