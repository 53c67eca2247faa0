package bios.report.hazelnut;

import org.eclipse.jface.viewers.ArrayContentProvider;

/**
 * Rows of the entry table of the docket parameter dialog: the maps of its mapping list.
 */
class MappingContentProvider extends ArrayContentProvider {
	final DocketParameterDialog dialog;

	MappingContentProvider(DocketParameterDialog dialog) {
		this.dialog = dialog;
	}
}
