/*
 * Declares two dialogs whose shells FieldPickerButton collects before it suspends event handling
 * while the user picks.
 */
package bios.report.designer.wizard.fillin;

import org.eclipse.jface.dialogs.Dialog;

public interface DialogHost
{
    public Dialog getFirstDialog();
    public Dialog getSecondDialog();
}
