/*
 * Accessibility adapter that reports a control's default action as one of two SWT messages, picked
 * by whether the owner is active.
 */
package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleControlAdapter;
import org.eclipse.swt.accessibility.AccessibleControlEvent;

class OperationAccessibilityAdapter extends AccessibleControlAdapter {
	final OperationOwner owner;
	
	OperationAccessibilityAdapter(OperationOwner owner) {
		this.owner = owner;
	}

	public void getDefaultAction(AccessibleControlEvent e) {
		// An active owner gets the message under key strings[1] and an inactive one gets
		// strings[0]. SWT.getMessage looks each key up in SWT's message bundle.
		e.result = owner.isActive() ? SWT.getMessage(strings[1]) : SWT
				.getMessage(strings[0]);
	}

	private static String[]	strings;

	/**
	 * Fills the two keys in order. Each pass XORs every character with one of five constants
	 * chosen by its position modulo 5; after the second entry the array is published and the loop
	 * stops.
	 */
	static
	{
		String[] values = new String[2];
		String[] tmp = values;
		int i = 0;
		String string = "";
		int tag = -1;
		do
		{
			int t = tag;
			String s = string;
			char[] chars = s.toCharArray();
			int staticLen = chars.length;
			for (int i1 = 0; staticLen > i1; i1++)
			{
				char crypted = chars[i1];
				int crypter = 0;
				switch (i1 % 5)
				{
				case 0:
					crypter = 58;
					break;
				case 1:
					crypter = 104;
					break;
				case 2:
					crypter = 37;
					break;
				case 3:
					crypter = 15;
					break;
				case 4:
					crypter = 86;
					break;
				}
				chars[i1] = (char) (crypted ^ crypter);
			}
			string = new String(chars).intern();
			switch (t)
			{
			case -1:
				tag = 0;
				tmp[i++] = string;
				string = "";
				continue;
			case 0:
				tmp[i++] = string;
				strings = values;
				break;
			}
			break;
		} while (true);
	}
}
