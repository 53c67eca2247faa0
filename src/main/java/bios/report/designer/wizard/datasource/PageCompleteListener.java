/*
 * Ties the connection page's completion to its own validation. Each text change recomputes
 * validatePage and passes the result to setPageComplete, which gates the wizard's next step.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class PageCompleteListener implements ModifyListener
{
    final DataSourceConnectionPage page;

    PageCompleteListener(DataSourceConnectionPage page)
    {
        this.page = page;
    }

    /**
     * 文本改变时检验，看是否允许下一步
     * 
     * @param e
     * @return void
     */
    public void modifyText(ModifyEvent e)
    {
        // Recomputing on every change keeps the page state current as the user types.
        page.setPageComplete(page.validatePage());
    }
}
