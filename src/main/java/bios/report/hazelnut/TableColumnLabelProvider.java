package bios.report.hazelnut;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The label provider for the table
 */

class TableColumnLabelProvider implements ITableLabelProvider {

	/** Reference to the enclosing table editor panel */
	final TableEditorPanel owner;

	/** Constructor */
	TableColumnLabelProvider(TableEditorPanel editor) {
		owner = editor;
	}

    /*
     * @see IBaseLabelProvider#addListener(ILabelProviderListener)
     */
    @Override
    public void addListener(ILabelProviderListener listener) {
    	// Throw it away
    }

    /*
     * @see IBaseLabelProvider#dispose()
     */
    public void dispose() {
    	// Nothing to dispose
    }

    /*
     * @see IBaseLabelProvider#isLabelProperty(Object, String)
     */
    public boolean isLabelProperty(Object element, String property) {
    	return false;
    }

    /*
     * @see IBaseLabelProvider#removeListener(ILabelProviderListener)
     */
    public void removeListener(ILabelProviderListener listener) {
    	// Nothing to do
    }

	/*
	 * @see ITableLabelProvider#getColumnText(Object, int)
	 */
	public String getColumnText(Object element, int columnIndex) {
		// Return the numbered label
		if (columnIndex == 0) {
    		return String.valueOf(TableEditorPanel.getItems(owner).indexOf(element) + 1);
		} else if (columnIndex == 1) {
			return ((PropertyBase)element).title;
		} else if (columnIndex == 2) {
			return ((PropertyBase)element).subtitle;
		} else if (columnIndex == 3) {
			return ((PropertyBase)element).note;
		} else if (columnIndex == 4) {
			return ((PropertyBase)element).field;
		} else if (columnIndex == 5) {
			return ((PropertyBase)element).extra;
		} else if (columnIndex == 6) {
			return ((PropertyBase)element).option;
		}

		return "";
	}

	/*
	 * @see ITableLabelProvider#getColumnImage(Object, int)
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}
}
