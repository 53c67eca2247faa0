/*
 * Handles each SWT modify event by passing the owning TextInputComposite to saveValueTextOf, then
 * calling update on that composite's model, always in that order.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class TextModifyListener4 implements ModifyListener {
    final TextInputComposite owner;

    /**
     * Constructs a listener for the text changes.
     */
    TextModifyListener4(TextInputComposite textInputComposite) {
        owner = textInputComposite;
    }

    @Override
    public void modifyText(ModifyEvent e) {
        TextInputComposite.saveValueTextOf(owner);
        owner.model.update();
    }
}
