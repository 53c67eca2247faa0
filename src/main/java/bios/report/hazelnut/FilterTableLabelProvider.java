/*
 * Gives the filter list one text per row, whatever the column: a Filter's name, or String.valueOf
 * for any other element, which yields "null" for null. No column shows an image.
 */
package bios.report.hazelnut;

import bios.report.core.model.bizmodel.Filter;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Shows each filter of the {@link FilterSelectionDialog} by its name.
 */
class FilterTableLabelProvider extends LabelProvider implements ITableLabelProvider {
	final FilterSelectionDialog dialog;

	FilterTableLabelProvider(FilterSelectionDialog dialog) {
		this.dialog = dialog;
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		if (element instanceof Filter)
			return ((Filter) element).getName();
		return String.valueOf(element);
	}
}
