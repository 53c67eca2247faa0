/*
 * Supplies the cell text and images for data set rows in a table viewer owned by a
 * NullDataSetDialog. Every column of every row gets the same image, loaded from a name built once
 * in the static initializer, and the text is the data set's name. The listener methods and dispose
 * do nothing, so the viewer is never told that labels changed.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.DataSet;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

class DataSetLabelProvider implements ITableLabelProvider {
	private static final String labels;
	static { 
		char[] chars = "".toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int key;
			switch (k % 5) {
				case 0:
					key = 76;
					break;
				case 1:
					key = 87;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 8;
					break;
			}
			chars[k] = (char) (chars[k] ^ key);
		}
		labels = new String(chars).intern();
	}

	DataSetLabelProvider(NullDataSetDialog dialog) {
		this.owner = dialog;
	}

	public Image getColumnImage(Object element, int column) {
		return ImageUtils.loadImage(labels);
	}

	/**
	 * Any element that is not a DataSet, including null because instanceof is false for null, gets
	 * an empty string instead of failing.
	 */
	public String getColumnText(Object element, int column) {
		if ((element instanceof DataSet)) {
			return ((DataSet) element).getName();
		}
		return "";
	}

	@Override
	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	final NullDataSetDialog owner;
}
