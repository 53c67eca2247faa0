/*
 * A modify listener attached to the dialog's target field. modifyText takes no action, so editing
 * the target never rechecks the OK button.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class DetailModifyListener implements ModifyListener
{
    final DataSourceDialog dialog;

    DetailModifyListener(DataSourceDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * 空实现
     * @param arg0
     * @return void
     */
    public void modifyText(ModifyEvent arg0)
    {
        
        
    }
}
