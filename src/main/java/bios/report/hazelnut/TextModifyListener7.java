/*
 * On each text change, enables or disables the parameter dialog's first button according to
 * ParameterDialog.isValid for that dialog.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextModifyListener7 implements ModifyListener {
    
    final ParameterDialog owner;

    TextModifyListener7(ParameterDialog owner) {
        this.owner = owner;
    }

    @Override
    public void modifyText(ModifyEvent e) {
        ParameterDialog.getButtonAt(owner, 0).setEnabled(ParameterDialog.isValid(owner));
    }
}
