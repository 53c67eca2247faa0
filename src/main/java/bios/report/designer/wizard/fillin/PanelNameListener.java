/*
 * On each text change in the name panel, recomputes whether the panel is complete and passes the
 * result to FillinNamePanel.applyComplete.
 */
package bios.report.designer.wizard.fillin;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class PanelNameListener implements ModifyListener
{
    final FillinNamePanel panel;
    PanelNameListener(FillinNamePanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void modifyText(ModifyEvent e)
    {
        FillinNamePanel.applyComplete(panel, panel.isComplete());
    }
}
