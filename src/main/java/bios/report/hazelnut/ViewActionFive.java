package bios.report.hazelnut;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/** The view menu's last entry: puts the designer's views back where the perspective lays them out. */
public class ViewActionFive extends Action {

	private final IWorkbenchWindow window;

	public ViewActionFive(IWorkbenchWindow window) {
		super();
		this.window = window;
		setId(ViewActionFive.class.getName());
	}

	@Override
	public void run() {
		IWorkbenchPage page = window.getActivePage();
		if (page != null)
			page.resetPerspective();
	}
}
