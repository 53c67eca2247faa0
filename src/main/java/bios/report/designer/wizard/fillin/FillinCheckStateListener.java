/*
 * Handles check-box changes in a table panel's viewer. Checking a row selects it, unchecks other
 * rows and records the checked element as the panel's selected column; unchecking clears that
 * column. Either way, the panel's completion flag is then recomputed.
 */
package bios.report.designer.wizard.fillin;

import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.StructuredSelection;

class FillinCheckStateListener implements ICheckStateListener{final FillinTablePanel owner;
		FillinCheckStateListener(FillinTablePanel owner){this.owner = owner;}

	 
	    public void checkStateChanged(CheckStateChangedEvent event) {

			// The clicked row becomes the viewer selection first, whether it was checked or
			// unchecked.
			FillinTablePanel.getTableViewer(owner).setSelection(new StructuredSelection(event.getElement()));
	    	
	    	if (event.getChecked()) {
	    		Object ele = event.getElement();
				List items = (List)FillinTablePanel.getTableViewer(owner).getInput();
	    		for (int i=0;i<items.size();i++) {
	    			// Identity comparison, so only the exact element that raised the event keeps
	    			// its check.
	    			if (items.get(i) != ele) {
	    				FillinTablePanel.getTableViewer(owner).setChecked(items.get(i),false);
	    			}
	    			if (FillinFieldPanel.counter != 0) break;
	    		}
	    		// With selected table "orders" and element "id" this stores "orders.id"; with an
	    		// empty table name it stores just "id".
	    		FillinTablePanel.setSelectedColumn(owner, 
	    				(FillinTablePanel.getSelectedTable(owner).length() > 0) ? 
	    				FillinTablePanel.getSelectedTable(owner) + "." + (String)ele : 
	    				(String)ele);
	    		if(FillinFieldPanel.counter != 0) FillinTablePanel.setSelectedColumn(owner, null); 
	    	} else {
	    		FillinTablePanel.setSelectedColumn(owner, null);
	    	}
            
	    	FillinTablePanel.applyCompleteFlag(owner,owner.isComplete());
	    	
	    }   
}
