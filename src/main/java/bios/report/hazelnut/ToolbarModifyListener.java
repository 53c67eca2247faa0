/*
 * A text listener that enables or disables a parameter dialog's button 0 after each edit,
 * following the dialog's validity check.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ToolbarModifyListener
    implements ModifyListener
{
    final ParameterDialog dialog;


    ToolbarModifyListener(ParameterDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void modifyText(ModifyEvent e)
    {
        // This runs on every text change, so the button follows validity keystroke by keystroke.
        ParameterDialog.getButtonByIndex(dialog, 0).setEnabled(ParameterDialog.isValid(dialog));
    }
}
