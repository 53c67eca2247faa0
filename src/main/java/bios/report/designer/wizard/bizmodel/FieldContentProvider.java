package bios.report.designer.wizard.bizmodel;

import org.eclipse.jface.viewers.ArrayContentProvider;

/**
 * Gives the rows of a list to the table of the {@link FieldListDialog}.
 */
class FieldContentProvider extends ArrayContentProvider {
	final FieldListDialog owner;

	FieldContentProvider(FieldListDialog owner) {
		this.owner = owner;
	}
}
