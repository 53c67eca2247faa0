/*
 * On selection, builds a text by splitting the owning ExpressionPanel's title and placing a
 * constant between head and tail. It then inserts that text into the panel's host, passing the
 * text's length.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class InsertTextSelectionAdapter4 extends SelectionAdapter
{
	final ExpressionPanel owner;

	InsertTextSelectionAdapter4(ExpressionPanel owner)
	{
		super();
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e)
	{
		final String head = ExpressionPanel.getTitle(owner).substring(0,
				ExpressionPanel.getTitle(owner).indexOf("") + 1);

		final String tail = ExpressionPanel.getTitle(owner).substring(ExpressionPanel.getTitle(owner).indexOf("") + 1);

		final String suffix = "";

		String text = head + strings + tail + suffix;

		ExpressionPanel.getHost(owner).insertText(text, text.length(), false);
	}

	private static final String strings = "";
}
