/*
 * Rechecks the data source dialog each time the source field changes, and enables the OK button
 * (id 0) only while isValid accepts the name and source.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class EnableOkOnValueListener implements ModifyListener
{
    final DataSourceDialog dialog;

    EnableOkOnValueListener(DataSourceDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * 名字和值改变后，检验，看是否允许下一步
     * 
     * @param e
     * @return void
     */
    public void modifyText(ModifyEvent e)
    {
        // getTargetButton with id 0 returns the same OK button that the name listener toggles.
        DataSourceDialog.getTargetButton(dialog, 0).setEnabled(DataSourceDialog.checkValid(dialog));
    }
}
