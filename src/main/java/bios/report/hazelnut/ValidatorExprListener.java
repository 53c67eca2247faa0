/*
 * Calls the TreeDataEditor's publish, then stores the trimmed validation expression text on the
 * editor's selected item.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ValidatorExprListener
        implements ModifyListener
{

    ValidatorExprListener(TreeDataEditor treedataeditor)
    {
        super();
        owner = treedataeditor;
    }

    public void modifyText(ModifyEvent modifyevent)
    {
        owner.publish();
        TreeDataEditor.getSelectedItem(owner).setValExp(TreeDataEditor.getValExpText(owner).getText().trim());
    }

    final TreeDataEditor owner;
}
