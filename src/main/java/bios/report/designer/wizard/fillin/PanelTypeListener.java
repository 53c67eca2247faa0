/*
 * On each text change, recomputes whether the name panel is complete and reports it through
 * FillinNamePanel.applyCompleteFlag instead of applyComplete.
 */
package bios.report.designer.wizard.fillin;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class PanelTypeListener implements ModifyListener
{
    final FillinNamePanel panel;
    PanelTypeListener(FillinNamePanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void modifyText(ModifyEvent e)
    {
        FillinNamePanel.applyCompleteFlag(panel, panel.isComplete());
    }
}
