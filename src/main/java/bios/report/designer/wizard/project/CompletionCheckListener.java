/*
 * On each text change, copies page.isComplete() into setPageComplete, so the project name page's
 * completion state tracks what is typed.
 */
package bios.report.designer.wizard.project;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class CompletionCheckListener implements ModifyListener{final ProjectNamePage page;
		CompletionCheckListener(ProjectNamePage page){this.page=page;}

	 
	    @Override
	    public void modifyText(ModifyEvent arg0) {
	    	page.setPageComplete(page.isComplete());
	    }
}
