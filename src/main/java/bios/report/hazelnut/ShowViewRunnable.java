/*
 * Opens, in the active page of the owning OpenViewAction's window, the view whose id that action
 * supplies, under SafeRunnable's exception handling.
 */
package bios.report.hazelnut;

import org.eclipse.jface.util.SafeRunnable;

class ShowViewRunnable extends SafeRunnable {

	final OpenViewAction owner;
	
	ShowViewRunnable(OpenViewAction action)
	{
		owner = action;
	}
	
	public void run() throws Exception
	{
		OpenViewAction.getWindow(owner).getActivePage().showView(OpenViewAction.getViewId(owner), null, 1);
	}

}
