/*
 * Reacts to a schema picked in the owning CheckTreePanel's combo. If the text differs from the
 * stored schema, it stores the new schema and looks up its index in the schema names. The table
 * list at the same index in tablesBySchema is shown in the checkbox viewer, and its entries are
 * unchecked. The listener then clears the selected table and reloads the operation tables for the
 * current operation and data source.
 */
package bios.report.hazelnut;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FilterSelectionListener
    extends SelectionAdapter
{

	final CheckTreePanel owner;

	FilterSelectionListener(CheckTreePanel addFilterDlgPanel)
	{
		super();
		owner = addFilterDlgPanel;
	}
	@Override
	public void widgetSelected(SelectionEvent event)
    {  	    	
        boolean flag = ExpressionBuilderDialog.suppressed;
        String s = CheckTreePanel.getTableCombo(owner).getText();
        // Picking the schema that is already selected does nothing.
        if(!s.equals(CheckTreePanel.getSelectedSchema(owner)))
        {
            CheckTreePanel.setSelectedSchema(owner, s);
            int i = CheckTreePanel.getSchemaNames(owner).indexOf(s);
            // An unknown schema skips the viewer update, but the table is still reset and the
            // operation tables are still reloaded.
            if(i >= 0)
            {
                java.util.List list = (java.util.List)CheckTreePanel.getTablesBySchema(owner).get(i);
                CheckTreePanel.getTableViewer(owner).setInput(list);
                CheckTreePanel.getTableViewer(owner).refresh();
                Iterator iterator = list.iterator();
                while(iterator.hasNext())
                {                	
                    String s1 = (String)iterator.next();
                    CheckTreePanel.getTableViewer(owner).setChecked(s1, false);
                    // While the suppressed flag is set, only the first table is unchecked.
                    if(flag)
                        break;
                }

            }
            CheckTreePanel.setSelectedTable(owner, (String)null);
            CheckTreePanel.loadOperationTablesOf(owner, CheckTreePanel.getCurrentOperation(owner), CheckTreePanel.getDataSourceCombo(owner).getText());
        }
    }


}
