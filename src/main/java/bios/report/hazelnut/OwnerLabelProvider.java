package bios.report.hazelnut;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label of a {@link TextPropertyDescriptor2} value, shown as its {@link ValueDialogCellEditor} shows it:
 * the fourth part of the encoded choice settings, none when the first part is "0".
 */
class OwnerLabelProvider extends LabelProvider {
	final TextPropertyDescriptor2 owner;

	OwnerLabelProvider(TextPropertyDescriptor2 owner) {
		this.owner = owner;
	}

	@Override
	public String getText(Object element) {
		if (element == null)
			return "";
		String[] parts = ((String) element).split("", 4);
		return "0".equals(parts[0]) || parts.length < 4 ? "" : parts[3];
	}
}
