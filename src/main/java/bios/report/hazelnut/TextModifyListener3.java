/*
 * Forwards every text change to its OptionListEditor owner by calling publish, without reading
 * anything from the event.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextModifyListener3 implements ModifyListener {

    final OptionListEditor owner;

    TextModifyListener3(OptionListEditor owner) {
        this.owner = owner;
    }

    @Override
    public void modifyText(ModifyEvent me) {
        owner.publish();
    }
}
