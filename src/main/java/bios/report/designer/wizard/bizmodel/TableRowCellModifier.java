/*
 * Edits the field list dialog's table, whose rows are String pairs. getValue returns element 0 or
 * 1 according to which of the two column property names is requested. modify writes the edited
 * value's text into the same slot of the row's array and refreshes the dialog's viewer. canModify
 * returns true, so every cell can be edited.
 */
package bios.report.designer.wizard.bizmodel;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.TableItem;

/**
 * 파라메터 테이블의 Cell 데이터 변경 리스너입니다.
 */
class TableRowCellModifier implements ICellModifier {
	/**
	 * 소유 다이얼로그
	 */
	final FieldListDialog owner;

	/**
	 * 생성자
	 * @param owner 다이얼로그
	 */
	TableRowCellModifier(FieldListDialog owner) {
		this.owner = owner;
	}

	/*
	 * @see ICellModifier#canModify(Object, String)
	 */
	public boolean canModify(Object element, String property) {
		return true;
	}

	/*
	 * @see ICellModifier#getValue(Object, String)
	 */
	public Object getValue(Object element, String property) {
		// Non-array elements and unknown property names read as an empty string.
		if(element instanceof String[]) {
			if(strings[0].equals(property)) return ((String[])element)[0];
			else if(strings[1].equals(property)) return ((String[])element)[1];
		}
		return "";
	}

	/*
	 * @see ICellModifier#modify(Object, String, Object)
	 */
	public void modify(Object element, String property, Object value) {
		// modify receives the TableItem rather than the row, so the String[] is taken from its
		// data.
		TableItem item = (TableItem)element;
		String[] param = (String[])item.getData();

		if(property.equals(strings[0])) {
			// A null value would throw NullPointerException here.
			param[0] = value.toString();
			if(BizModelWizardPage.debugFlag == 0x0) {
				TableViewer viewer = FieldListDialog.getViewer(owner);
				viewer.refresh();
				return;
			}
		}
		// Writing into the array changes the row in place; refreshing the viewer afterwards makes
		// the label provider show the new text.
		if(property.equals(strings[1])) param[1] = value.toString();
		FieldListDialog.getViewer(owner).refresh();
	}
	/**
	 * The two property names are decoded at class load by XORing each character with a value
	 * chosen by its index mod 5.
	 */
	private static final String[] strings;
	static {
		String[] encoded = {"", ""};
		strings = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++) {
			char elems[] = encoded[n].toCharArray();
			for(int i = 0; i < elems.length; i++) {
				switch(i % 0x5) {
				case 0: elems[i] ^= 0x4b;
					break;
				case 1: elems[i] ^= 0x11;
					break;
				case 2: elems[i] ^= 0x54;
					break;
				case 3: elems[i] ^= 0x19;
					break;
				case 4: elems[i] ^= 0x55;
					break;
				}
			}
			strings[n] = new String(elems).intern();
		}
	}
}
