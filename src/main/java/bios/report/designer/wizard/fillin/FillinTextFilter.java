/*
 * Keeps only the rows of a table panel's viewer whose text contains the panel's filter text,
 * ignoring case. Elements are cast to String, so the viewer's input must hold strings.
 */
package bios.report.designer.wizard.fillin;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

class FillinTextFilter extends ViewerFilter{final FillinTablePanel owner;
		FillinTextFilter(FillinTablePanel owner){this.owner = owner;}

	 
	    @Override
	    public boolean select( Viewer viewer, Object parentElement,
	            Object element ) {

	    	String value = (String)element;
	    	String fil = FillinTablePanel.getFilterText(owner).getText();

	    	// Both sides are lowercased, so "Order_ID" passes the filter "id" because
	    	// "order_id".indexOf("id") is 6.
	    	int pos = value.toLowerCase().indexOf(fil.toLowerCase());
	    	if (pos >= 0) return true; else return false;
	    }
}
