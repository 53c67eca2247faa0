package bios.report.hazelnut;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/** Shows the tables whose name contains the filter text (any case). */
class TableNameFilter extends ViewerFilter {

	final CheckTreePanel owner;

	TableNameFilter(CheckTreePanel owner) {
		this.owner = owner;
	}

	@Override
	public boolean select(Viewer viewer, Object parent, Object element) {
		String filter = CheckTreePanel.getFilterText(owner).getText().trim().toUpperCase();
		return filter.length() == 0 || String.valueOf(element).toUpperCase().indexOf(filter) >= 0;
	}
}
