package bios.report.designer.wizard.fillin;

import org.eclipse.jface.viewers.ArrayContentProvider;

/** Gives the rows of a list to the table of the {@link FillinFieldPanel}. */
class FillinContentProvider extends ArrayContentProvider {
	final FillinFieldPanel owner;

	FillinContentProvider(FillinFieldPanel owner) {
		this.owner = owner;
	}
}
