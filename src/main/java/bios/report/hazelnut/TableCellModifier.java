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

	public Object getValue(Object element, String property) {
		if (property.equals(labels[5]))
			return ((PropertyBase) element).name;
		if (property.equals(labels[2])) {
			return ((PropertyBase) element).text;
		}
		if (property.equals(labels[3])) {
			return ((PropertyBase) element).type;
		}
		if (property.equals(labels[4])) {
			return ((PropertyBase) element).format;
		}
		if (property.equals(labels[1])) {
			return ((PropertyBase) element).description;
		}
		if (property.equals(labels[6])) {
			return ((PropertyBase) element).remark;
		}
		return "";
	}

	public void modify(Object element, String property, Object value) {
		boolean flag = BuildFlags.enabled;
		PropertyBase pb = (PropertyBase) ((TableItem) element).getData();

		update: {
			if (labels[5].equals(property)) {
				pb.name = ((String) value);
				if (!"".equals(pb.name))
					break update;
				// an empty name is stored as a single blank
				pb.name = " ";
				if (!flag) {
					break update;
				}
			}

			if (labels[2].equals(property)) {
				pb.text = ((String) value);
				TableEditorPanel.getViewer(this.owner).refresh();
				if (!flag) {
					break update;
				}
			}

			if (labels[3].equals(property)) {
				pb.type = ((String) value);
				TableEditorPanel.getViewer(this.owner).refresh();
				if (!flag) {
					break update;
				}
			}

			if (labels[4].equals(property)) {
				pb.format = ((String) value);
				TableEditorPanel.getViewer(this.owner).refresh();
				if (!flag) {
					break update;
				}
			}

			if (labels[1].equals(property)) {
				pb.description = ((String) value);
				if (!flag) {
					break update;
				}
			}

			if (labels[6].equals(property)) {
				pb.remark = ((String) value);
			}
		}

		TableEditorPanel.getViewer(this.owner).refresh();
	}

	final TableEditorPanel owner;
	private static final String[] labels;
	static { 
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
