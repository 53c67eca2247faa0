/*
 * Button handler that appends a blank mapping row to the parameter dialog. It builds a map whose
 * two keys come from STRINGS, both set to empty text. It adds that map to the dialog's mapping
 * list and to its table viewer, refreshes the viewer, then selects and focuses the new last row.
 */
package bios.report.hazelnut;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class AddRowListener extends SelectionAdapter {
	final DocketParameterDialog dialog;
	private static final String[] STRINGS;

	AddRowListener(DocketParameterDialog docketparameterdialog) {
		super();
		this.dialog = docketparameterdialog;
	}
	@Override
	public void widgetSelected(SelectionEvent selectionevent) {
	    Map map = new HashMap();
	    map.put(STRINGS[0], "");
	    map.put(STRINGS[1], "");
	    // The same map instance goes into the backing list and into the viewer, which keeps the
	    // two in step.
	    DocketParameterDialog.getMappings(this.dialog).add(map);
	    DocketParameterDialog.getMappingTable(this.dialog).add(map);
	    DocketParameterDialog.getMappingTable(this.dialog).refresh();
	    // The new row is last, so its index is the list size minus one; for example, 3 once the
	    // list has grown to 4 entries.
	    DocketParameterDialog.getMappingTable(this.dialog).getTable().setSelection(DocketParameterDialog.getMappings(this.dialog).size() - 1);
	    DocketParameterDialog.getMappingTable(this.dialog).getTable().forceFocus();
	}

	static {
	    // Builds STRINGS: each source string's chars are XORed with a key chosen by index mod 5
	    // (23, 3, 73, 2, 19), and the result is interned.
	    int i = 0;
	    String as[] = new String[2];
	    char ac[];
	    int j = (ac = "".toCharArray()).length;
	    for (int l = 0; j > l; l++) {
	        char c = ac[l];
	        byte byte0;
	        switch (l % 5) {
	        case 0: // '\0'
	            byte0 = 23;
	            break;

	        case 1: // '\001'
	            byte0 = 3;
	            break;

	        case 2: // '\002'
	            byte0 = 73;
	            break;

	        case 3: // '\003'
	            byte0 = 2;
	            break;

	        default:
	            byte0 = 19;
	            break;
	        }
	        ac[l] = (char) (c ^ byte0);
	    }

	    String s = (new String(ac)).intern();
	    as[i++] = s;
	    String s1;
	    int k = j;
	    char ac1[];
	    int i1 = (ac1 = "".toCharArray()).length;
	    for (int j1 = 0; i1 > j1; j1++) {
	        char c1 = ac1[j1];
	        byte byte1;
	        switch (j1 % 5) {
	        case 0: // '\0'
	            byte1 = 23;
	            break;

	        case 1: // '\001'
	            byte1 = 3;
	            break;

	        case 2: // '\002'
	            byte1 = 73;
	            break;

	        case 3: // '\003'
	            byte1 = 2;
	            break;

	        default:
	            byte1 = 19;
	            break;
	        }
	        ac1[j1] = (char) (c1 ^ byte1);
	    }

	    s1 = (new String(ac1)).intern();
	    as[i++] = s1;
	    j = i1;
	    STRINGS = as;
	}
}
