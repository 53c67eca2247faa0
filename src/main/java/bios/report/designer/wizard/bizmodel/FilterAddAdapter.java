/*
 * Selection handler that adds a new filter to the owner's view map, named by the owner composite
 * and with an empty second argument, then refreshes the viewer so the new row shows.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.Filter;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FilterAddAdapter extends SelectionAdapter {
	final FilterTableComposite owner;

	FilterAddAdapter(FilterTableComposite owner) {
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		Filter filter = new Filter(FilterTableComposite.getNewFilterName(owner), "");
		FilterTableComposite.getViewMap(owner).addFilter(filter);
		FilterTableComposite.getViewer(owner).refresh();
	}

}
