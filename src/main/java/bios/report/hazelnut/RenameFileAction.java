/*
 * A workbench action that renames the report file selected in the window and keeps an open editor
 * on it in step. run reads the window's selection and acts only when the first element is an
 * IFile. It then branches on whether an editor is open on the file's model and whether that editor
 * has unsaved changes. renameFile asks for the new base name, writes it into the report model and
 * moves the file by copy and delete. The constructor registers the action with the selection
 * service, and dispose must be called to unregister it.
 */
package bios.report.hazelnut;

import bios.report.designer.core.DesignerUtil;
import bios.report.designer.views.project.ProjectsView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceRuleFactory;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.MultiRule;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Rename file action.
 */

public class RenameFileAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction {

	private final IWorkbenchWindow window;
	/**
	 * Texts for the label, tooltip, icon key, editor id, confirmation title and message parts, the
	 * suffix added to renamed files, and the input prompt, set by the static initializer.
	 */
	private static final String[] strings;
	/**
	 * The id given to each instance in the constructor, built by the same decode routine as
	 * strings.
	 */
	public static final String actionId;
	public static boolean breakLoops;
	static {
		String[] id = new String[1];
		decode("".intern(), id, 0);
		actionId = id[0];

		String[] decode = new String[9];
		decode("".intern(), decode, 0);
		decode("".intern(), decode, 1);
		decode("".intern(), decode, 2);
		decode("".intern(), decode, 3);
		decode("".intern(), decode, 4);
		decode("".intern(), decode, 5);
		decode("".intern(), decode, 6);
		decode("".intern(), decode, 7);
		decode("".intern(), decode, 8);

		strings = decode;
	}

	/**
	 * XORs each character with one of five keys, chosen by its index modulo 5, and stores the
	 * interned result in d[index].
	 */
	private static void decode(String s, String[] d, int index) {
		int i = 0;
		char[] c = s.toCharArray();
		int len = c.length;
		for (i=0; i<len; i++) {
			char xx = c[i];
			switch (i %5) {
				case 0:
					xx = (char) (xx ^ 109);
					break;
				case 1:
					xx = (char) (xx ^ 20);
					break;
				case 2:
					xx = (char) (xx ^ 37);
					break;
				case 3:
					xx = (char) (xx ^ 61);
					break;
				default:
					xx = (char) (xx ^ 0x13);
					break;
			}
			c[i] = xx;
		}
		d[index] = new String(c).intern();
	}
	/**
	 * Constructor.
	 * 
	 * @param window
	 *            the application window.
	 * 
	 */
	public RenameFileAction(final IWorkbenchWindow window) {
		this.window = window;
		setId(RenameFileAction.actionId);
		setText(strings[0]);
		setToolTipText(strings[1]);
		
		setImageDescriptor(ImageUtils.getImageDescriptor(strings[2]));
		// This registration is undone only in dispose; until then the selection service holds a
		// reference to the action.
		window.getSelectionService().addSelectionListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.actions.ActionFactory.IWorkbenchAction#dispose()
	 */
	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.ISelectionListener#selectionChanged(org.eclipse.ui.IWorkbenchPart,
	 * org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.action.Action#run()
	 */
	@Override
	public void run() {
		boolean breakLoops = RenameFileAction.breakLoops;
		
		// The selection is read when the action runs, not tracked through selectionChanged, so the
		// action works on whatever is selected at the moment it is invoked.
		ISelection selection = window.getSelectionService().getSelection();
		// A selection that is not structured falls back to the empty selection, whose first
		// element is null and fails the IFile check below.
		IStructuredSelection sel = StructuredSelection.EMPTY;
		if (selection instanceof IStructuredSelection) {
			sel = (IStructuredSelection) selection;
		}
		Object elem = sel.getFirstElement();

		if (!(elem instanceof IFile)) {
			return;
		}

		IFile file = (IFile) elem;
		IWorkbenchPage page = window.getActivePage();
		// Without an active page no editor can be looked up, so the action fails at once.
		if (page == null) {
			throw new IllegalArgumentException();
		}
		ProjectsView projView = DesignerUtil.findProjectsView(window);
		// The editor is looked up by the object FileModelCache returns for the file, not by the
		// IFile itself.
		IEditorPart part = page.findEditor(FileModelCache.getModel(file));

		if (part != null) {
			/* part is open and has unsaved changes */
			if (part.isDirty()) {
				// The message is strings[4], then the editor input's name, then strings[5];
				// declining returns without touching the file or the editor.
				boolean res = MessageDialog.openConfirm(window.getShell(), RenameFileAction.strings[6], strings[4] + part.getEditorInput().getName() + RenameFileAction.strings[5]);
				if (res) {
					// Saving without a prompt puts the unsaved edits into the old file before
					// renameFile reloads its model and copies it.
					page.saveEditor(part, false);
					IFile renamed = renameFile(file);
					if (projView != null) {
						projView.refresh();
					}
					// reopen the editor on the renamed file
					if (renamed != null) {
						// The old editor still refers to the old file, so it is closed without
						// saving and a new editor is opened on the renamed file's model with the
						// editor id in strings[3].
						page.closeEditor(part, false);
						try {
							page.openEditor(FileModelCache.getModel(renamed), strings[3]);
						} catch (PartInitException e) {
							e.printStackTrace();
						}
					}
					if(!breakLoops){
						return;
					}
				} else {
					return;
				}
			}

			/*
			 * part is open but has no unsaved changes.
			 */
			IFile renamed = renameFile(file);
			if (projView != null) {
				projView.refresh();
			}
			// reopen the editor on the renamed file
			if (renamed != null) {
				// Closing without saving loses nothing here because this editor had no unsaved
				// changes.
				page.closeEditor(part, false);
				try {
					page.openEditor(FileModelCache.getModel(renamed), strings[3]);
				} catch (PartInitException e) {
					e.printStackTrace();
				}
			}
			if(!breakLoops){
				return;
			}
		}

		/* no part is open on the file */
		renameFile(file);
		// With no editor open, only the projects view needs a refresh to show the new name.
		if (projView != null) {
			projView.refresh();
		}

	}

	/**
	 * Rename the given file. Asks the user for a new name, updates the model name and moves the
	 * file.
	 * 
	 * @param file
	 *            the file selected to be renamed.
	 * @return the new IFile, or null if nothing was renamed.
	 */
	private IFile renameFile(IFile file) {
		boolean breakLoops = RenameFileAction.breakLoops;
		// The workspace root resolves the target path to an IFile and is passed to the name
		// validator.
		IWorkspaceRoot root = file.getWorkspace().getRoot();
		
		/* discard the four-character extension for display */
		String oldName = file.getName();
		// The last four characters of the name are dropped, so the name must be at least four
		// characters long; for a ten-character name the dialog starts with the first six.
		String fixedPart = oldName.substring(0, oldName.length() - 4);
		
		// start a new dialog for file input from the user.
		InputDialog dlg = new InputDialog(window.getShell(), strings[6],
				strings[8], fixedPart, new FileNameValidator(this, file.getParent(), root, fixedPart));
		
		// Only OK goes on; cancelling returns null, so run leaves the editor as it is.
		if (dlg.open() == Window.OK) {
			String str = dlg.getValue();
			// Keeping the same base name counts as no rename and returns null.
			if (str.equals(oldName.substring(0, oldName.length() - 4))) {
				return null;
			}
			
			// path of the renamed file
			IPath newFilePath = file.getParent().getFullPath().append(str + strings[7]);
			// This handle to the new path is what the method returns as the renamed file.
			IFile path = root.getFile(newFilePath);

			// store the new name in the model, then move the file.
			try {
				// The model is loaded, renamed and saved back into the original file before the
				// copy, so the copy at the new path already holds the new name.
				ReportModel dataModel = SheetStreams.load(file);
				dataModel.setName(str);
				SheetStreams.save(dataModel, file);
				// With force set, the copy and the delete go ahead even when the resource is out
				// of sync with the file system. A CoreException is only printed, and the new
				// handle is still returned.
				file.copy(newFilePath, true, null);
				file.delete(true, null);
			} catch (CoreException e) {
				e.printStackTrace();
			}
			ISchedulingRule rule = null;
			IResourceRuleFactory ruleFactory = ResourcesPlugin
					.getWorkspace().getRuleFactory();
			List<IResource> resources = new ArrayList<IResource>();
			resources.add(ResourcesPlugin.getWorkspace().getRoot());
			for (Iterator<IResource> it = resources.iterator(); it.hasNext();) {
				IResource resource = it.next();
				ISchedulingRule refreshRule = ruleFactory.refreshRule(resource);
				rule = MultiRule.combine(rule, refreshRule);
				if(breakLoops){
					break;
				}
			}
		
			return path;
		}
		return null;
	}
}
