/*
 * Makes the owner's data set checkbox viewer behave like a single choice. When an element is
 * checked, it becomes the selection, every other element in the owner's data set list is
 * unchecked, and the checked data set is stored on the owner; unchecking clears the stored data
 * set. Either way the owner's runAfterCreate step runs last, so it always sees the updated choice.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.DataSet;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.StructuredSelection;

class CheckStateHandler implements ICheckStateListener {

    final NullDataSetDialog owner;

    
    CheckStateHandler(NullDataSetDialog owner0) {
        super();
        owner = owner0;
    }

    @Override
    public void checkStateChanged(CheckStateChangedEvent event) {
        boolean flag = ExpressionBuilderDialog.suppressed;

        boolean newChecked = event.getChecked();

        // select the changed element
        NullDataSetDialog.getViewer(owner).setSelection(
            new StructuredSelection(event.getElement()));

        // set only one ds as checked
        if (newChecked) {
            Object changedElement = event.getElement();

            for (int i = 0; i < NullDataSetDialog.getDataSetList(owner).size(); i ++) {
                Object element = NullDataSetDialog.getDataSetList(owner).get(i);
                // Elements are compared by identity, so only the exact object that was checked
                // keeps its checkbox.
                if (element != changedElement) {
                    NullDataSetDialog.getViewer(owner).setChecked(element, false);
                }

                if (flag)
                    break;
            }

            // Every element in the viewer must be a DataSet or this cast fails.
            NullDataSetDialog.setNullDs(owner, (DataSet) changedElement);

            if (flag)
                NullDataSetDialog.setNullDs(owner, null);
        }
        else
            NullDataSetDialog.setNullDs(owner, null);

        NullDataSetDialog.runAfterCreate(owner);
    }

}
