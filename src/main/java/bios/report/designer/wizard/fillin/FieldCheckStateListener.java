/*
 * Mirrors a row's checkbox onto the FillinField's key flag, so checking marks the field as a key
 * and unchecking clears it. The event element is cast to FillinField, so the viewer must hold only
 * such fields.
 */
package bios.report.designer.wizard.fillin;

import bios.report.core.model.fillin.FillinField;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;

class FieldCheckStateListener implements ICheckStateListener
{
    final FillinFieldPanel owner;
    FieldCheckStateListener(FillinFieldPanel owner)
    {
        this.owner = owner;
    }

    public void checkStateChanged(CheckStateChangedEvent event)
    {
        boolean isChecked = event.getChecked();
        FillinField field = (FillinField) event.getElement();
        if (isChecked)
        {
            field.setKey(true);
        }
        else
        {
            field.setKey(false);
        }
    }

}
