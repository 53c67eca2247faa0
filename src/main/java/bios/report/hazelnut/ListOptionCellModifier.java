/*
 * Lets the table of an OptionListEditor edit ListOption rows in place. getValue reads an option's
 * value, view or filter according to the column property. modify writes the edited string back,
 * refreshes the table and publishes. The three property names are in the strings array built once
 * in the static block, and every cell reports itself editable.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.ListOption;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

class ListOptionCellModifier implements ICellModifier {

	/** Reference to the enclosing editor */
    final OptionListEditor owner;

    /** String constants */
    private static final String[] strings;

    // Decodes the string constants
    static {
    	// Each loop pass XORs the chars of encoded with a key that repeats every five positions,
    	// then step picks the slot: step -1 stores to index 0, step 0 to index 1, and step 1 to
    	// index 2, which ends the loop.
    	String[] decoded = new String[3];
    	int index = 0;
    	String encoded = "";
    	int step = -1;
    	while (true) {
    		char[] chars = encoded.toCharArray();
    		int length = chars.length;
    		for (int i = 0; length > i; i++) {
    			int key;
    			switch (i % 5) {
    			case 0:
    				key = 15;
    				break;
    			case 1:
    				key = 11;
    				break;
    			case 2:
    				key = 34;
    				break;
    			case 3:
    				key = 47;
    				break;
    			default:
    				key = 37;
    				break;
    			}
    			chars[i] = (char) (chars[i] ^ key);
    		}
    		String value = new String(chars).intern();
    		switch (step) {
    		case 0:
    			decoded[index] = value;
    			index = 2;
    			encoded = "";
    			step = 1;
    			continue;
    		case 1:
    			decoded[index] = value;
    			break;
    		default:
    			decoded[index] = value;
    			index = 1;
    			encoded = "";
    			step = 0;
    			continue;
    		}
    		break;
    	}
    	strings = decoded;
    }

	/**
	 * Constructor
	 *
	 * @param editor
	 *            The enclosing <code>OptionListEditor</code>
	 */
	ListOptionCellModifier(OptionListEditor editor) {
		super();
		owner = editor;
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
    	ListOption option = (ListOption)element;

    	if (property.equals(strings[0]))
    		return option.getValue();
    	else if (property.equals(strings[1]))
    		return option.getView();
    	else if (property.equals(strings[2]))
    		return option.getFilter();

        // A property matching none of the three names reads as an empty string.
        return "";
    }

    /*
     * @see ICellModifier#modify(Object, String, Object)
     */
    public void modify(Object item, String property, Object value) {
        // When this flag is false, modify returns right after the first matching property; when
        // true, it goes on testing the later names and reaches the shared refresh and publish at
        // the end.
        boolean reversed = DesignerFlags.flowFlag;
        TableItem t = (TableItem) item;
        // The option comes from the TableItem's data, so item must be a TableItem holding a
        // ListOption.
        ListOption o = (ListOption) t.getData();

		if (property.equals(strings[0])) {
			o.setValue((String) value);

			if (!reversed) {
				OptionListEditor.getOptionTable(owner).refresh();
				owner.publish();
				return;
			}
		}

		if (property.equals(strings[1])) {
			o.setView((String) value);

			if (!reversed) {
				OptionListEditor.getOptionTable(owner).refresh();
				owner.publish();
				return;
			}
		}

		if (property.equals(strings[2])) {
			o.setFilter((String) value);
	    }

        OptionListEditor.getOptionTable(owner).refresh();
    	owner.publish();
    }
}
