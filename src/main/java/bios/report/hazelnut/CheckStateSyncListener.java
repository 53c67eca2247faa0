/*
 * Keeps a CheckTreePanel's table viewer in step with its check boxes. A check selects the element,
 * unchecks the other tables and records the checked one as the panel's selected table, while an
 * uncheck clears it. After either case the panel reloads the current operation's tables for the
 * data source named in its combo.
 */
package bios.report.hazelnut;

import java.util.List;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.StructuredSelection;

class CheckStateSyncListener implements ICheckStateListener
{

    CheckStateSyncListener(CheckTreePanel fillinDialog)
    {
        super();
        owner = fillinDialog;
    }

    public void checkStateChanged(CheckStateChangedEvent event)
    {
		final boolean suppressed = ExpressionBuilderDialog.suppressed;
		
        /* 先把可能被勾选的表给它选上 */
        CheckTreePanel.getTableViewer(owner).setSelection(new StructuredSelection(event.getElement()));
        
		// Checking records the table name, schema-qualified when a schema is set: schema "sales"
		// and table "orders" give "sales.orders", and an empty schema gives "orders".
		if (event.getChecked()) {
			Object tableName = event.getElement();

			/* 单选,仅勾选一个表 */
			List tables = (List) CheckTreePanel.getTableViewer(owner).getInput();
			// Compares by reference against the viewer input, which is cast to a List, so only the
			// element itself stays checked.
			for (int i = 0; i < tables.size(); i++) {
				if (tables.get(i) != tableName)
					CheckTreePanel.getTableViewer(owner).setChecked(
							tables.get(i), false);
				
				if (suppressed) break;
			}
			
			/* 把当前表格记录下来 */
			CheckTreePanel.setSelectedTable(owner, CheckTreePanel.getSelectedSchema(owner).length() > 0 ? CheckTreePanel.getSelectedSchema(owner) + "." + (String)tableName : (String)tableName);
			if (suppressed) CheckTreePanel.setSelectedTable(owner, (String)null);
			
		} else {
			/* 仅仅是取消勾选 */
			CheckTreePanel.setSelectedTable(owner, (String)null);
		}

        // Reload runs after both checking and unchecking, using the panel's current operation and
        // the data source combo's text.
        CheckTreePanel.loadOperationTablesOf(owner, CheckTreePanel.getCurrentOperation(owner), CheckTreePanel.getDataSourceCombo(owner).getText());
    }

    final CheckTreePanel owner;
}
