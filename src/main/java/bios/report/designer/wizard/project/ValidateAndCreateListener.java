/*
 * On an SWT event, validates a project location page, stores the result as its completion state
 * and, only when valid, calls updateDefaultLocation.
 */
package bios.report.designer.wizard.project;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

class ValidateAndCreateListener implements Listener{final NewProjectLocationPage page;
		ValidateAndCreateListener(NewProjectLocationPage page){this.page=page;}

	 
	    @Override
	    public void handleEvent(Event arg0) {
	    	boolean valid = page.validatePage();
	        page.setPageComplete(valid);
	       
	        // Completion is set before this check, so an invalid page is marked incomplete and its
	        // default location is left unchanged.
	        if(valid) {	
	            page.updateDefaultLocation();
	        }
	    }
}
