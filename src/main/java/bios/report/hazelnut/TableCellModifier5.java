/*
 * Lets a table viewer in BuildFlags edit the name, caption and color of StyleSettings rows. Each
 * column property is compared with the columnNames entries: index 2 is the name, index 1 the
 * caption and index 0 the color. Every cell is editable, and each change is written to the
 * settings object and then shown by refreshing the owner's viewer.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.TableItem;

class TableCellModifier5 implements ICellModifier {
	final BuildFlags owner;

	TableCellModifier5(BuildFlags buildStyles) {
		owner = buildStyles;
	}

	public boolean canModify(Object element, String property) {
		return true;
	}

	/**
	 * Here the element is the StyleSettings row itself; a property that matches no column gives an
	 * empty string.
	 */
	public Object getValue(Object element, String property) {
		if(property.equals(columnNames[2]))
			return StyleSettings.getName((StyleSettings) element);
		if(property.equals(columnNames[1]))
			return StyleSettings.getCaption((StyleSettings) element);
		if(property.equals(columnNames[0]))
			return StyleSettings.getColor((StyleSettings) element);
		return "";
	}

	/**
	 * Here the element is the TableItem, whose data holds the StyleSettings. The value must be a
	 * String for the name and caption and an RGB for the color. With the flag false, only the
	 * first matching column is updated, and an unknown property changes nothing.
	 */
	public void modify(Object element, String property, Object value) {
		final boolean b0 = BuildFlags.suppressed;
		if (columnNames[2].equals(property)) {
			StyleSettings.setName((StyleSettings) ((TableItem) element).getData(),
					(String) value);
			owner.viewer.refresh();
			if(!b0) return;
		}
		if (columnNames[1].equals(property)) {
			StyleSettings.setCaption((StyleSettings) ((TableItem) element).getData(),
					(String) value);
			owner.viewer.refresh();
			if(!b0) return;
		}
		if (columnNames[0].equals(property)) {
			StyleSettings.setColor((StyleSettings) ((TableItem) element).getData(),
					(RGB) value);
			owner.viewer.refresh();
		}
	}
	
	/**
	 * The static block fills the three column names. Because k starts at -1, the default case
	 * stores slot 0, case 0 stores slot 1, and case 1 stores slot 2 and ends the loop. Each text
	 * is XOR-ed with a key chosen by its index mod 5.
	 */
	private static final String[] columnNames;
	static {
		String[] unscrambled = new String[3];
		String[] target = unscrambled;
		int iStr = 0;
		String s = "";
		int k = -1;
		while (true) {
			char[] cs = s.toCharArray();
			int l = cs.length;
			for (int i = 0; l > i; ++i) {
				char c = cs[i];
				char d;
				switch (i % 5) {
				case 0:
					d = '!';
					break;
				case 1:
					d = 'd';
					break;
				case 2:
					d = 'y';
					break;
				case 3:
					d = '^';
					break;
				default:
					d = '~';
				}
				cs[i] = (char) (c ^ d);
			}
			String curr = new String(cs).intern();
			switch (k) {
			case 0:
				target[iStr] = curr;
				target = unscrambled;
				iStr = 2;
				s = "";
				k = 1;
				continue;
			case 1:
				target[iStr] = curr;
				break;
			default:
				target[iStr] = curr;
				target = unscrambled;
				iStr = 1;
				s = "";
				k = 0;
				continue;
			}
			break;
		}
		columnNames = unscrambled;
	}
}
