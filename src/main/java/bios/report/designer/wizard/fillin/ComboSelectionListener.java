/*
 * Reacts to a new choice in a FillinTablePanel's table combo. It records the table, loads that
 * table's column list into the checkbox viewer with each item unchecked, clears the chosen column
 * and recomputes completeness. Picking the table that is already selected does nothing.
 */
package bios.report.designer.wizard.fillin;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class ComboSelectionListener extends SelectionAdapter
{
     final FillinTablePanel panel;
     
	ComboSelectionListener(FillinTablePanel fillinTablePanel)
    {
		this.panel = fillinTablePanel;
    }

	@Override
	public void widgetSelected(SelectionEvent e) 
	{
		Iterator iter;
		String table = panel.tableCombo.getText();
		if(!table.equals(panel.selectedTable)) 
		{
			panel.selectedTable = table;
			int idx = panel.tableNames.indexOf(table);
			if(idx >= 0) 
			{
				List list = (List)panel.tableColumns.get(idx);
				panel.tableViewer.setInput(list);
				panel.tableViewer.refresh();
				iter = list.iterator();
				String o;
				while (iter.hasNext()) 
				{
					o = (String) iter.next();
					panel.tableViewer.setChecked(o, false);
				}
			}
			// Clearing the column makes isComplete report incomplete until a column is checked
			// again, even when the table name was not found and the viewer kept its old input.
			panel.selectedColumn = null;
			panel.updateComplete(panel.isComplete());
		}
    }
}
