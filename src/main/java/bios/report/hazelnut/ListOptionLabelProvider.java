package bios.report.hazelnut;

import bios.report.core.model.form.ListOption;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * A basic label provider for <code>ListOption</code> rows in this panel.
 */
class ListOptionLabelProvider implements ITableLabelProvider {

	final OptionListEditor owner;

	ListOptionLabelProvider(OptionListEditor owner) {
		this.owner = owner;
	}

	/**
	 * Returns null for all column indices as there are no column images.
	 * @return null
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		ListOption option = (ListOption) element;
		if (columnIndex == 0)
			return option.getValue();
		if (columnIndex == 1)
			return option.getView();
		if (columnIndex == 2)
			return option.getFilter();

		return ""; //$NON-NLS-1$
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}
}
