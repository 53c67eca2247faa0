/*
 * On each SWT event, re-runs validatePage on a project location page and uses the result as its
 * completion state, without changing the default location.
 */
package bios.report.designer.wizard.project;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ValidateListener implements Listener{final NewProjectLocationPage page;
		ValidateListener(NewProjectLocationPage page){this.page=page;}

	 
	    @Override
	    public void handleEvent(Event arg0) {
	    	page.setPageComplete(page.validatePage());			
	    }
}
