package bios.report.hazelnut;

import org.eclipse.jface.viewers.ArrayContentProvider;

/**
 * Gives the filters of a view map to the list of the {@link FilterSelectionDialog}.
 */
class FilterContentProvider extends ArrayContentProvider {
	final FilterSelectionDialog dialog;

	FilterContentProvider(FilterSelectionDialog dialog) {
		this.dialog = dialog;
	}
}
