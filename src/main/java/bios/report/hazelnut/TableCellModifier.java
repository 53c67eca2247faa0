/*
 * Lets a TableEditorPanel's viewer edit PropertyBase rows in place, and maps each column property
 * to one field through a seven-entry labels array. canModify blocks only the property equal to
 * labels[0]. getValue reads the matching field from the element. modify writes the new value into
 * the item's data and refreshes the viewer.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

class TableCellModifier implements ICellModifier {

	TableCellModifier(TableEditorPanel owner) {
		this.owner = owner;
	}

	public boolean canModify(Object element, String property) {

		if (property.equals(labels[0])) {
			return false;
		}
		return true;
	}

	/**
	 * getValue receives the PropertyBase itself, whereas modify receives the TableItem and reads
	 * its data; an unknown property yields an empty string.
	 */
	public Object getValue(Object element, String property) {
		if (property.equals(labels[5]))
			return ((PropertyBase) element).extra;
		if (property.equals(labels[2])) {
			return ((PropertyBase) element).subtitle;
		}
		if (property.equals(labels[3])) {
			return ((PropertyBase) element).note;
		}
		if (property.equals(labels[4])) {
			return ((PropertyBase) element).field;
		}
		if (property.equals(labels[1])) {
			return ((PropertyBase) element).title;
		}
		if (property.equals(labels[6])) {
			return ((PropertyBase) element).option;
		}
		return "";
	}

	public void modify(Object element, String property, Object value) {
		boolean flag = BuildFlags.enabled;
		PropertyBase pb = (PropertyBase) ((TableItem) element).getData();

		// With BuildFlags.enabled false, the first matching property ends the block; in every case
		// the viewer is refreshed once more after the block.
		update: {
			if (labels[5].equals(property)) {
				pb.extra = ((String) value);
				// For labels[5], a value of "x" is stored and ends the block, but an empty value
				// is replaced by a single blank.
				if (!"".equals(pb.extra))
					break update;
				// an empty name is stored as a single blank
				pb.extra = " ";
				if (!flag) {
					break update;
				}
			}

			if (labels[2].equals(property)) {
				pb.subtitle = ((String) value);
				TableEditorPanel.getViewer(this.owner).refresh();
				if (!flag) {
					break update;
				}
			}

			if (labels[3].equals(property)) {
				pb.note = ((String) value);
				TableEditorPanel.getViewer(this.owner).refresh();
				if (!flag) {
					break update;
				}
			}

			if (labels[4].equals(property)) {
				pb.field = ((String) value);
				TableEditorPanel.getViewer(this.owner).refresh();
				if (!flag) {
					break update;
				}
			}

			if (labels[1].equals(property)) {
				pb.title = ((String) value);
				if (!flag) {
					break update;
				}
			}

			if (labels[6].equals(property)) {
				pb.option = ((String) value);
			}
		}

		TableEditorPanel.getViewer(this.owner).refresh();
	}

	final TableEditorPanel owner;
	private static final String[] labels;
	static { 
		// Each of the seven entries is built by XORing every character with a key chosen by index
		// modulo 5 and then interning it, so the equals checks above compare against these exact
		// strings.
		String[] str = new String[7];
		for (int n = 0; n < str.length; n++) {
			char[] chars = "".toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				switch (k % 5) {
					case 0:
						key = 65;
						break;
					case 1:
						key = 34;
						break;
					case 2:
						key = 57;
						break;
					case 3:
						key = 90;
						break;
					default:
						key = 46;
						break;
				}
				chars[k] = (char) (chars[k] ^ key);
			}
			str[n] = new String(chars).intern();
		}
		labels = str;
	}
}
