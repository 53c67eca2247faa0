package bios.report.hazelnut;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;

/**
 * Content of the data-set check lists of the report-type and null-data-set dialogs: the data sets of the input list.
 */
class DataSetContentProvider extends ArrayContentProvider {

	final Dialog owner;

	DataSetContentProvider(Dialog owner) {
		this.owner = owner;
	}
}
