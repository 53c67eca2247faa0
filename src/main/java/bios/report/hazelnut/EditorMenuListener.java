package bios.report.hazelnut;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

/**
 * Fills the context menu of the expression dialog's data tree each time it is shown.
 */
class EditorMenuListener implements IMenuListener {
	final ExpressionBuilderDialog owner;

	EditorMenuListener(ExpressionBuilderDialog owner) {
		this.owner = owner;
	}

	@Override
	public void menuAboutToShow(IMenuManager manager) {
		owner.fillContextMenu(manager);
	}
}
