/*
 * Keeps a most-recent-first list of up to four files whose editors were opened in the window, and
 * fills a menu with numbered items that reopen them in the editor given at construction. As a part
 * listener it moves each newly opened file to the front and marks the item dirty. A
 * MenuAboutToShowListener is registered on whichever menu manager becomes the parent, and fill
 * clears the dirty flag again. dispose unregisters the part listener that the constructor added.
 */
package bios.report.hazelnut;

import java.util.LinkedList;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

/**
 * The project menu's list of report files recently opened in this window;
 * choosing one opens it again in the editor whose id was given.
 */
public class RecentProjectsItem extends ContributionItem implements IPartListener {

	/**
	 * A fifth distinct file pushes the oldest one off the end of the list.
	 */
	private static final int MAX_FILES = 4;

	private final IWorkbenchWindow window;
	private final String editorId;
	private final LinkedList<IFile> files = new LinkedList<IFile>();
	/**
	 * Starts true so that the menu is filled the first time it is shown.
	 */
	private boolean dirty = true;

	public RecentProjectsItem(IWorkbenchWindow window, String editorId) {
		super(editorId);
		this.window = window;
		this.editorId = editorId;
		window.getPartService().addPartListener(this);
	}

	/**
	 * Static setter so that the listener objects, which hold this item, can force a refill or
	 * clear the flag.
	 */
	static void refreshItems(RecentProjectsItem owner, boolean dirty) {
		owner.dirty = dirty;
	}

	@Override
	public void setParent(IContributionManager parent) {
		// Moves the menu listener from the old parent to the new one; listener() always returns
		// the same instance, so the removal matches the earlier add.
		if (getParent() instanceof IMenuManager)
			((IMenuManager) getParent()).removeMenuListener(listener());
		if (parent instanceof IMenuManager)
			((IMenuManager) parent).addMenuListener(listener());
		super.setParent(parent);
	}

	private MenuAboutToShowListener menuListener;

	private MenuAboutToShowListener listener() {
		if (menuListener == null)
			menuListener = new MenuAboutToShowListener(this);
		return menuListener;
	}

	@Override
	public boolean isDirty() {
		return dirty;
	}

	@Override
	public boolean isDynamic() {
		return true;
	}

	@Override
	public void fill(Menu menu, int index) {
		// Counts only the items shown, so files that no longer exist leave no gaps in the
		// numbering.
		int i = 0;
		for (IFile file : files) {
			if (!file.exists())
				continue;
			// With a non-negative index the items go into consecutive slots, e.g. index 3 puts
			// them at 3, 4, 5; otherwise each one is appended at the end.
			MenuItem item = new MenuItem(menu, SWT.PUSH, index >= 0 ? index++ : menu.getItemCount());
			item.setText(++i + " " + file.getFullPath().makeRelative());
			item.addSelectionListener(new FileSelectionAdapter(this, file));
		}
		dirty = false;
	}

	void openFile(IFile file) {
		try {
			// Opens the model that FileModelCache holds for the file; if the editor fails to open,
			// its message is shown in an error dialog with an empty title.
			window.getActivePage().openEditor(FileModelCache.getModel(file), editorId);
		} catch (PartInitException e) {
			MessageDialog.openError(window.getShell(), "", e.getMessage());
		}
	}

	public void partOpened(IWorkbenchPart part) {
		if (!(part instanceof IEditorPart))
			return;
		// Editors whose input does not adapt to IFile are left out of the list.
		IFile file = ((IEditorPart) part).getEditorInput().getAdapter(IFile.class);
		if (file == null)
			return;
		// Removing the file first means a file opened again moves to the front instead of
		// appearing twice.
		files.remove(file);
		files.addFirst(file);
		if (files.size() > MAX_FILES)
			files.removeLast();
		dirty = true;
	}

	public void partActivated(IWorkbenchPart part) {
	}

	public void partBroughtToTop(IWorkbenchPart part) {
	}

	public void partClosed(IWorkbenchPart part) {
	}

	public void partDeactivated(IWorkbenchPart part) {
	}

	@Override
	public void dispose() {
		window.getPartService().removePartListener(this);
		super.dispose();
	}
}
