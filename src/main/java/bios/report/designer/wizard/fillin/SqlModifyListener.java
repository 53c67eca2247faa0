/*
 * Revalidates the SQL page on every edit and sets its completion, which FillinWizard.canFinish
 * uses to enable Finish.
 */
package bios.report.designer.wizard.fillin;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class SqlModifyListener implements ModifyListener
{
    final FillinSqlPage page;
    SqlModifyListener(FillinSqlPage page)
    {
        this.page = page;
    }

    @Override
    public void modifyText(ModifyEvent event)
    {
        page.setPageComplete(page.validate());
    }
}
