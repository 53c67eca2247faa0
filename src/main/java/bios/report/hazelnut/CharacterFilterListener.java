/*
 * Vetoes any text change in the attached widget whose inserted text is not found in a fixed
 * allowed-characters string.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;

class CharacterFilterListener implements VerifyListener
{

    CharacterFilterListener(ChartEditDialog charteditdialog)
    {
        super();
        owner = charteditdialog;
    }

    public void verifyText(VerifyEvent verifyevent)
    {
        // indexOf tests the whole inserted text as one substring, so a paste of several characters
        // passes only if it appears contiguously in allowedChars; a deletion carries empty text,
        // which indexOf finds at 0, so deletions pass.
        if(allowedChars.indexOf(verifyevent.text) < 0)
            verifyevent.doit = false;
    }

    final ChartEditDialog owner;
    private static final String allowedChars;

	static {
		// allowedChars is built by XORing each character with one of five keys chosen by its
		// position mod 5, then interning the result.
		char[] chars = "".toCharArray();
		for (int i = 0, n = (chars = chars).length; i < n
				&& (n = (chars = chars).length) != 0; i++) {
			switch (i % 5) {
			case 0:
				chars[i] ^= 7;
				break;
			case 1:
				chars[i] ^= 104;
				break;
			case 2:
				chars[i] ^= 41;
				break;
			case 3:
				chars[i] ^= 25;
				break;
			default:
				chars[i] ^= 35;
			}
		}
		allowedChars = new String(chars).intern();
	}
}
