/*
 * Vetoes any edit whose inserted text contains a non-digit, so typing or pasting mixed text
 * inserts nothing at all.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

/** Lets only digits into DefaultValueDialog's value field (the twin of CharacterFilterListener). */
class TextVerifyListener implements VerifyListener
{

    TextVerifyListener(DefaultValueDialog dialog)
    {
        super();
        owner = dialog;
    }

    public void verifyText(VerifyEvent event)
    {
        // Deletions bring empty text and pass; Character.isDigit also accepts non-ASCII digits.
        for (int i = 0; i < event.text.length(); i++)
            if (!Character.isDigit(event.text.charAt(i)))
                event.doit = false;
    }

    final DefaultValueDialog owner;
}
