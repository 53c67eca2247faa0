/*
 * Writes the ValueEditorPanel's typed text into the current cell through a CellValueCommand,
 * unless the panel is mid-update.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ParamTypeModifyListener implements ModifyListener
{

    ParamTypeModifyListener(ValueEditorPanel valueeditorpanel)
    {
        super();
        owner = valueeditorpanel;
    }

    public void modifyText(ModifyEvent modifyevent)
    {
        // The updating flag marks a change made by the panel itself. It is cleared and that one
        // event is ignored, so a programmatic text change creates no command.
        if(ValueEditorPanel.updatingOf(owner))
        {
            ValueEditorPanel.setUpdatingOf(owner, false);
            return;
        }
        if(ValueEditorPanel.currentOf(owner) != null)
            switch(ValueEditorPanel.currentOf(owner).getType())
            {
            // Types 0 and 2 to 6 issue a command; type 1 and any other type leave the cell
            // unchanged.
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                CellValueCommand cmd= new CellValueCommand(ValueEditorPanel.editorOf(owner), ValueEditorPanel.currentOf(owner),
                		ValueEditorPanel.valueTextOf(owner).getText());
                cmd.executeCommand();
                break;

            case 1:
            default:
                break;
            }
    }

    final ValueEditorPanel owner;
}
