/*
 * Rechecks the data source dialog each time the name field changes, and enables the OK button
 * (JFace id 0) only while isValid accepts all fields.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class EnableOkOnNameListener implements ModifyListener
{
    final DataSourceDialog dialog;

    EnableOkOnNameListener(DataSourceDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * 名字和值的改变后，重新检验，看是否允许下一步进行
     * 
     * @param e
     * @return void
     */
    public void modifyText(ModifyEvent e)
    {
        // The button is disabled as soon as the name goes blank or clashes with an existing entry.
        DataSourceDialog.getSourceButton(dialog, 0).setEnabled(DataSourceDialog.checkValid(dialog));
    }
}
