package bios.report.hazelnut;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label of a {@link PropertyCellEditor} value (a page header): like its {@link ParamDialogCellEditor},
 * it shows a fixed hint whether or not a header is set.
 */
class LabelTextProvider extends LabelProvider {
	final PropertyCellEditor owner;
	private static final String hint = "".intern();

	LabelTextProvider(PropertyCellEditor owner) {
		this.owner = owner;
	}

	@Override
	public String getText(Object element) {
		return hint;
	}
}
