/*
 * Supplies label text: String elements go through the static StringFormatter.format, and any other
 * element, including null, gets an empty string.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.LabelProvider;

class StringLabelProvider2 extends LabelProvider {
	StringLabelProvider2(StringFormatter formatter) {
		this.formatter = formatter;
	}

	@Override
	public String getText(Object element) {
		String result = ""; //$NON-NLS-1$
		if (element instanceof String) {
			String expr = (String) element;
			result = StringFormatter.format(expr);
		}

		return result;
	}

	final StringFormatter formatter;
}
