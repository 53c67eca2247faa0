/*
 * Builds an edit string by splicing insertText into the expression panel's title and hands it to
 * the panel's host, together with the string's length and false.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class InsertTextListener extends SelectionAdapter {
	final ExpressionPanel menu;
	private static final String insertText;
	static {
		char[] content = "".toCharArray();
		for (int i = 0; i < content.length; i++) {
			content[i] = (char) (content[i] ^ new char[] { 'x', 28, '*', 3,
					'f' }[i % 5]);
		}
		insertText = new String(content).intern();
	}

	InsertTextListener(ExpressionPanel menu) {
		super();
		this.menu = menu;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		// The title is read four times, and both halves are cut at the same index one past the
		// indexOf result, so insertText lands between them and nothing from the title is lost.
		String editString = (ExpressionPanel.getTitle(menu).substring(0,
				ExpressionPanel.getTitle(menu).indexOf("") + 1)
				+ insertText + ExpressionPanel.getTitle(menu).substring(
					ExpressionPanel.getTitle(menu).indexOf("") + 1))
				+ "";
		ExpressionPanel.getHost(menu).insertText(editString, editString.length(),
				false);
	}
}
