/*
 * Workbench action whose label and tooltip come from static strings built once when the class
 * loads. Its id is the class name, and each run starts a new ProcessLauncher that is given this
 * action.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Workbench action that starts a ProcessLauncher when run.
 */
public class WorkbenchWindowAction extends Action  implements ISelectionListener, ActionFactory.IWorkbenchAction {
	
	public static String ID=WorkbenchWindowAction.class.getName();
	private static String actionText;
	private static String actionTooltip;	
	private IWorkbenchWindow window;
	
	static {
		
		// The loop makes two passes. Each pass XORs every character with a key that cycles through
		// five values by position. The first pass, with i at -1, stores the result as actionText,
		// sets i to 0 and resets the input. The second pass stores actionTooltip and leaves the
		// loop.
		String encoded="";
		int i=-1;		
		while (true) {
		char[] chars=encoded.toCharArray();
		int n = chars.length;
		for (int pos=0; n > pos; pos++) {
			int key;
			switch (pos % 5) {
			case 0: key = 60; break;
			case 1: key = 30; break;
			case 2: key = 96; break;
			case 3: key = 17; break;
			default: key = 123; break;
			}
			chars[pos]=(char) (chars[pos]^key);
		}

		String temp=new String(chars).intern();			
		switch(i) {
		case 0: actionTooltip=temp; break;
		default: actionText=temp; i=0; encoded=""; continue;
		}

		break;
		}		
	}
	
	/**
	 * Constructor.
	 *
	 * @param window the window
	 */
	public WorkbenchWindowAction(IWorkbenchWindow window) {
		this.window = window;
		setId(ID);
		setText(actionText);
		setToolTipText(actionTooltip);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.actions.ActionFactory.IWorkbenchAction#dispose()
	 */
	public void dispose() {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	@Override
	public void run() {
		// Every run builds and starts a fresh launcher; no launcher is kept between runs.
		new ProcessLauncher(this).start();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISelectionListener#selectionChanged(org.eclipse.ui.IWorkbenchPart, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
	}	

}
