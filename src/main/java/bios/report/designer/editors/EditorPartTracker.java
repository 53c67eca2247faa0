package bios.report.designer.editors;

import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Follows the activation of its editor: the content manager hands the Edit menu to the editor while it is
 * active and takes it back when another part becomes active; it stops listening when the editor closes.
 */
class EditorPartTracker implements IPartListener {
	private final ReportEditor editor;
	private final IPartService service;

	EditorPartTracker(ReportEditor editor, IPartService service) {
		this.editor = editor;
		this.service = service;
		service.addPartListener(this);
	}

	public void partActivated(IWorkbenchPart part) {
		if (part == editor && editor.getContentManager() != null)
			editor.getContentManager().activate();
	}

	public void partDeactivated(IWorkbenchPart part) {
		if (part == editor && editor.getContentManager() != null)
			editor.getContentManager().deactivate();
	}

	public void partClosed(IWorkbenchPart part) {
		if (part == editor)
			service.removePartListener(this);
	}

	public void partBroughtToTop(IWorkbenchPart part) {
	}

	public void partOpened(IWorkbenchPart part) {
	}
}
