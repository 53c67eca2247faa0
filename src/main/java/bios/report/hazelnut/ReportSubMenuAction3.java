package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Menu item of the expression panel: inserts the panel's title with this item's marker (a hidden string) after
 * its first separator, and puts the caret at the end.
 */
class ReportSubMenuAction3 extends SelectionAdapter
{
	final ExpressionPanel owner;
	private static final String marker = "".intern();

	ReportSubMenuAction3(ExpressionPanel owner)
	{
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent e)
	{
		String title = ExpressionPanel.getTitle(owner);
		String text = title.substring(0, title.indexOf("") + 1) + marker + title.substring(title.indexOf("") + 1) + "";
		ExpressionPanel.getHost(owner).insertText(text, text.length(), false);
	}
}
