/*
 * Inserts a field into an ExpressionBuilderDialog when the user double-clicks it: a single
 * selected FieldInfo yields its key followed by a fixed suffix, which is passed to insertText. A
 * selection of several items, or of elements of other types, is ignored.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;

class ItemDoubleClickListener implements IDoubleClickListener {
	final ExpressionBuilderDialog owner;

	private ItemDoubleClickListener(ExpressionBuilderDialog expressionBuilderDialog) {
		owner = expressionBuilderDialog;
	}

	/*
	 * Insert the double-clicked field
	 */
	public void doubleClick(DoubleClickEvent event) {
		IStructuredSelection selection = (IStructuredSelection) event
				.getSelection();
		
		
		if (selection.size() == 1) {
            Object o = selection.getFirstElement();
            if (o instanceof FieldInfo) {
            	String str = ((FieldInfo) o).key + suffix;
            	// The offset passed is one less than the inserted text's length, e.g. 9 for a
            	// 10-character string.
            	int offs = str.length() -1;
                owner.insertText(str, offs, false);
            }
        }
	}

	/**
	 * The extra parameter is ignored; this constructor only delegates to the private one.
	 */
	ItemDoubleClickListener(ExpressionBuilderDialog expressionBuilderDialog,
			Object access) {
		this(expressionBuilderDialog);
	}

	/**
	 * The static block builds suffix by XOR-ing each character with a key chosen by its index mod
	 * 5.
	 */
	private static final String suffix;
	static {
		String scrambled = "";
		char[] cs = scrambled.toCharArray();
		for (int i = 0; i < cs.length; ++i) {
			char c = cs[i];
			cs[i] = (char) (c ^ ((i % 5 == 0) ? 55 : ((i % 5 == 1) ? 'r'
					: ((i % 5 == 2) ? '\r' : ((i % 5 == 3) ? 'B' : '\05')))));
		}
		String s = new String(cs).intern();
		suffix = s;
	}
}
