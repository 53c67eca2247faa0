/*
 * Lets a JFace table edit rows stored as nine-slot String arrays, mapping each column property
 * name from the static strings table to a fixed array slot. getValue reads a slot for the cell
 * editor, modify writes the edited value back into the TableItem's data array and refreshes the
 * viewer, and canModify blocks a single property. Two columns are combo-style: the row holds one
 * of two strings, exchanged with the editor as Integer index 0 or 1.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableItem;

/**
 * Handles cell modification for a table whose rows are string arrays.
 */
class ItemCellModifier implements ICellModifier {
	/**
	 * Refreshed after every modify call so edited rows are redrawn.
	 */
	private Viewer viewer;
	final ArrayViewer model;

	public ItemCellModifier(ArrayViewer m, Viewer v) {
		this.model = m;
		this.viewer = v;
	}

	/**
	 * Modifies the element
	 */
	public void modify(Object element, String property, Object value) {
		// When this flag is false, each matched property ends the update through break update, so
		// at most one slot is written; when true, the remaining property checks still run.
		boolean enabled = BuildFlags.enabled;

		// Unlike getValue, which receives the row array itself, modify receives the TableItem and
		// takes the String[] from its data; writes go straight into that array.
		String[] item = (String[]) ((TableItem) element).getData();
		update: {
			if (property.equals(strings[8])) {
				// Combo index 0 writes strings[5] and 1 writes strings[6]; any other index leaves
				// slot 0 untouched, and a null or non-Integer value throws.
				int combo = ((Integer) value).intValue();
				choice: {
					if (combo == 0) {
						item[0] = strings[5];
						if (!enabled)
							break choice;
					}
					if (combo == 1)
						item[0] = strings[6];
				}
				if (!enabled)
					break update;
			}
			if (property.equals(strings[11])) {
				// Text columns store value.toString(), so value must not be null here.
				item[1] = value.toString();
				if (!enabled)
					break update;
			}
			if (property.equals(strings[4])) {
				item[2] = value.toString();
				if (!enabled)
					break update;
			}
			if (property.equals(strings[1])) {
				item[3] = value.toString();
				if (!enabled)
					break update;
			}
			if (property.equals(strings[10])) {
				item[4] = value.toString();
				if (!enabled)
					break update;
			}
			if (property.equals(strings[7])) {
				item[5] = value.toString();
				if (!enabled)
					break update;
			}
			if (property.equals(strings[3])) {
				item[6] = value.toString();
				if (!enabled)
					break update;
			}
			if (property.equals(strings[2])) {
				item[7] = value.toString();
				if (!enabled)
					break update;
			}
			if (property.equals(strings[0])) {
				// Index 0 clears slot 8 to the empty string and 1 stores strings[9], the inverse
				// of getValue's mapping for the same property.
				int combo = ((Integer) value).intValue();
				if (combo == 0) {
					item[8] = "";
					if (!enabled)
						break update;
				}
				if (combo == 1)
					item[8] = strings[9];
			}
		}
		// Runs even when no property matched, so the viewer always redraws from the row arrays.
		viewer.refresh();
	}

	/**
	 * Indicates whether the contents of the cell given by the property can be
	 * modified at all
	 */
	public boolean canModify(Object element, String property) {
		// Only this one property is read-only; any other name, including null, is reported as
		// editable.
		if (strings[12].equals(property))
			return false;
		return true;
	}

	/**
	 * Returns the value for the property
	 */
	public Object getValue(Object element, String property) {
		// Example: a row whose slot 0 equals strings[6] yields Integer 1, which modify maps back
		// to strings[6], so an unchanged combo round-trips. A slot 0 matching neither string falls
		// through to the later checks.
		if (property.equals(strings[8])) {
			String v = ((String[]) element)[0];
			if (strings[5].equals(v))
				return new Integer(0);
			if (strings[6].equals(v))
				return new Integer(1);
		}
		if (property.equals(strings[11])) {
			return ((String[]) element)[1];
		}
		if (property.equals(strings[4])) {
			return ((String[]) element)[2];
		}
		if (property.equals(strings[1])) {
			return ((String[]) element)[3];
		}
		if (property.equals(strings[10])) {
      return (((String[]) element)[4]);
		}
		if (property.equals(strings[7])) {
      return (((String[]) element)[5]);
		}
		if (property.equals(strings[3])) {
      return (((String[]) element)[6]);
		}
		if (property.equals(strings[2])) {
      return (((String[]) element)[7]);
		}
    if (property.equals(strings[0])) {
      String v = ((String[]) element)[8];
      if ("".equals(v))
        return new Integer(0);
      if (strings[9].equals(v))
        return new Integer(1);
    }
		// Unknown properties, and combo slots holding neither expected string, get an empty string
		// rather than null.
		return "";
	}

	/**
	 * Thirteen entries, filled once at class load; the indices serve as column property names and
	 * as combo cell values above.
	 */
	private static final String[] strings;
	// decodes the string table
	static {
		String[] temp = new String[13];
		String string = "";
		int next = -1;
		String decoded;
		// Each pass XORs the pending string with a repeating five-character key, interns it and
		// stores it in the slot after the previous one; next starts at -1 so the default branch
		// fills slot 0, and case 11 fills slot 12 and falls out to the break.
		for (;;) {
			char[] chars = string.toCharArray();
			for (int j = 0, l = chars.length; j < l;) {
				chars[j] ^= "s~\005s>".charAt(j++ % 5);
			}
			decoded = new String(chars).intern();
			switch (next) {
			default:
				temp[0] = decoded;
				string = "";
				next = 0;
				continue;
			case 0:
				temp[1] = decoded;
				string = "";
				next = 1;
				continue;
			case 1:
				temp[2] = decoded;
				string = "";
				next = 2;
				continue;
			case 2:
				temp[3] = decoded;
				string = "";
				next = 3;
				continue;
			case 3:
				temp[4] = decoded;
				string = "";
				next = 4;
				continue;
			case 4:
				temp[5] = decoded;
				string = "";
				next = 5;
				continue;
			case 5:
				temp[6] = decoded;
				string = "";
				next = 6;
				continue;
			case 6:
				temp[7] = decoded;
				string = "";
				next = 7;
				continue;
			case 7:
				temp[8] = decoded;
				string = "";
				next = 8;
				continue;
			case 8:
				temp[9] = decoded;
				string = "";
				next = 9;
				continue;
			case 9:
				temp[10] = decoded;
				string = "";
				next = 10;
				continue;
			case 10:
				temp[11] = decoded;
				string = "";
				next = 11;
				continue;
			case 11:
				temp[12] = decoded;
			}
			break;
		}
		strings = temp;
	}
}
