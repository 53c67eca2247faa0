/*
 * Cell modifier for a table whose rows are three-element String arrays, mapping three column
 * property names to array slots 0, 1 and 2. Reads return a slot's value. Writes store the new text
 * in the row's array, refresh the owner's option table, and enable or disable the owner's button 0
 * according to the owner's input check.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

class ResultCellModifier implements ICellModifier {
	
	/**
	 * The dialog whose option table and button are updated after each edit.
	 */
	final DataSourceDialog owner;
	private static final String[] strings;
	// Decodes the XOR-obfuscated string table
	static {
		String[] encoded = { "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 24;
					break;
				case 1:
					key = 83;
					break;
				case 2:
					key = 116;
					break;
				case 3:
					key = 59;
					break;
				default:
					key = 82;
					break;
				}
				chars[pos] = (char)(chars[pos] ^ key);
			}
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
	}

	ResultCellModifier(DataSourceDialog owner) {
		this.owner = owner;
	}
	@Override
	public boolean canModify(Object arg0, String arg1) {
		// Every cell in every column is editable.
		return true;
	}

	@Override
	public Object getValue(Object obj, String property) {
		// A property name that matches none of the three yields an empty string rather than null.
		Object value = "";
		// The row element is cast to String[], so the viewer's rows must be string arrays of at
		// least three entries.
		String[] item = (String[])obj;
		if(property.equals(strings[1])) {
			value = item[0];
		}
		else if(property.equals(strings[2])) {
			value = item[1];
		}
		else if(property.equals(strings[0])) {
			value = item[2];
		}
		return value;
	}

	@Override
	public void modify(Object item, String property, Object value) {
		boolean breakFlag = ExpressionBuilderDialog.suppressed;
		// modify receives the TableItem rather than the row element, so the array is fetched from
		// the item's data.
		String[] params = 
				(String[])((TableItem)item).getData();
		if(property.equals(strings[1])) {
			// Writing into the array changes the row element in place, and the refresh redraws the
			// row from that same array.
			params[0] = (String)value;
			if(!breakFlag) {
				DataSourceDialog.getOptionTable(owner).refresh();
				DataSourceDialog.getDialogButton(owner,0).setEnabled( DataSourceDialog.isInputValid(owner) );
				return;
			}
		}
		if(property.equals(strings[2])) {
			params[1] = (String)value;
			if(!breakFlag) {
				DataSourceDialog.getOptionTable(owner).refresh();
				DataSourceDialog.getDialogButton(owner,0).setEnabled( DataSourceDialog.isInputValid(owner) );
				return;
			}
		}
		if(property.equals(strings[0])) {
			params[2] = (String)value;
		}
		DataSourceDialog.getOptionTable(owner).refresh();
		DataSourceDialog.getDialogButton(owner,0).setEnabled( DataSourceDialog.isInputValid(owner) );
	}
}
