/*
 * Workbench action that registers itself as a selection listener on its window when it is built,
 * and removes itself in dispose. Its id comes from ACTION_ID, and its text and tooltip come from
 * labels. run and selectionChanged have empty bodies, so triggering the action or changing the
 * selection does nothing.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;

public class WorkbenchSelectionAction extends Action implements ISelectionListener, IWorkbenchAction {
	private final IWorkbenchWindow window;

	public static final String ACTION_ID;
	
	public WorkbenchSelectionAction(IWorkbenchWindow window) {
		this.window = window;
		setId(ACTION_ID);
		setText(labels[0]);
		setToolTipText(labels[1]);
		// Because the listener is registered here, dispose must be called to unregister it; until
		// then the window's selection service holds a reference to this action.
		window.getSelectionService().addSelectionListener(this);
	}
	
	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}
	
	@Override
	public void run() {
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
	}

	private static final String[] labels;

	// decodes the action id and the labels
	static {
		String[] strs = new String[2];
		String actionId = null;
		String str = "";
		int slot = 0;
		int state = 1;
		// State 1 produces the action id, state -1 fills labels slot 0, and state 0 fills slot 1
		// and stops; each pass XORs with five keys cycling by index mod 5.
		for (;;) {
			char[] ai = str.toCharArray();
			for (int i = 0, alim = ai.length; i<alim;i++) {
				int key;
				switch (i%5) {
					case 0: key = 80; break;
					case 1: key = 52; break;
					case 2: key = 40; break;
					case 3: key = 73; break;
					default: key = 99;
				}
				ai[i] = (char)(ai[i]^key);
			}
			String decoded = new String(ai).intern();
			switch (state) {
				case 0:
					strs[slot] = decoded;
					break;
				case 1:
					actionId = decoded;
					str = "";
					state = -1;
					continue;
				default:
					strs[slot] = decoded;
					slot = 1;
					str = "";
					state = 0;
					continue;
			}
			break;
		}
		ACTION_ID = actionId;
		labels = strs;
	}
}
