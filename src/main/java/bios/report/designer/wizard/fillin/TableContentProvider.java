package bios.report.designer.wizard.fillin;

import org.eclipse.jface.viewers.ArrayContentProvider;

/** Gives the rows of a list to the table of the {@link FillinTablePanel}. */
class TableContentProvider extends ArrayContentProvider {
	final FillinTablePanel owner;

	TableContentProvider(FillinTablePanel owner) {
		this.owner = owner;
	}
}
