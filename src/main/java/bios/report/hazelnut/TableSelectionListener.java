/*
 * Forwards selections in a SelectableTable's table to a ChangeCallback, passing the first selected
 * item with true; default-selection events are ignored.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.TableItem;

/**
 * Listens for selection changes in the table.
 */
class TableSelectionListener implements SelectionListener
{
	final ChangeCallback handler;
	final SelectableTable owner;

	TableSelectionListener(SelectableTable owner, ChangeCallback callback)
	{
		this.owner = owner;
		handler = callback;
	}

	public void widgetDefaultSelected(SelectionEvent event)
	{
	}

	@Override
	public void widgetSelected(SelectionEvent event)
	{
		TableItem[] sel = SelectableTable.tableOf(owner).getSelection();
		// An empty selection is skipped, and with several items selected only the first is passed.
		if (sel.length < 1)
			return;
		handler.applyValue(sel[0], true);
	}
}
