/*
 * Provides labels for the field list dialog's table, whose row elements are String arrays. Columns
 * 0 and 1 show array elements 0 and 1, any other column is blank, and no images are returned. The
 * listener and dispose methods do nothing.
 */
package bios.report.designer.wizard.bizmodel;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * 파라메터 테이블의 Row 라벨입니다.
 */
class RowLabelProvider implements ITableLabelProvider {
	/**
	 * 소유 다이얼로그
	 */
	final FieldListDialog owner;

	/**
	 * 생성자
	 * @param owner 다이얼로그
	 */
	RowLabelProvider(FieldListDialog owner) {
		this.owner = owner;
	}

	@Override
	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		// Returning false means no property change ever forces a row to be relabelled, so callers
		// must refresh the viewer instead.
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

	/*
	 * @see ITableLabelProvider#getColumnImage(Object, int)
	 */
	public Image getColumnImage(Object element, int column) {
	    return null;
	}

	/*
	 * @see ITableLabelProvider#getColumnText(Object, int)
	 */
	public String getColumnText(Object element, int column) {
		// element must be a String[] with at least two entries, otherwise a ClassCastException or
		// ArrayIndexOutOfBoundsException is thrown.
		if(column == 0) return ((String[])element)[0];
		if(column == 1) return ((String[])element)[1];
		return "";
	}
}
