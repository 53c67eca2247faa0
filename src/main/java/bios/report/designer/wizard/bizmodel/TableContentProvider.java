package bios.report.designer.wizard.bizmodel;

import org.eclipse.jface.viewers.ArrayContentProvider;

/**
 * Gives the rows of a list to the table of the {@link TableSelectionDialog}.
 */
class TableContentProvider extends ArrayContentProvider {
	final TableSelectionDialog owner;

	TableContentProvider(TableSelectionDialog owner) {
		this.owner = owner;
	}
}
