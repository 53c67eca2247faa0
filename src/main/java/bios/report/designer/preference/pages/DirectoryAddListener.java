/*
 * Lets the user pick a directory and adds it to the page's second list. A directory dialog opens
 * over the page's shell. The chosen path gets a trailing separator. Only if that text does not
 * already occur in the page's second value is it appended there and added to the second list
 * viewer, so the stored value and the visible list grow together.
 */
package bios.report.designer.preference.pages;

import java.io.File;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.DirectoryDialog;

/**
 * Select directory
 */
class DirectoryAddListener extends SelectionAdapter {
	
	/**
	 * Title and message for the directory dialog, filled once by the static block before any
	 * listener is built.
	 */
	final private static String[] dialogStrings;
	
	final DataBaseSettingPreferencePage page;

	DirectoryAddListener(DataBaseSettingPreferencePage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		DirectoryDialog dialog = new DirectoryDialog(page.getShell());
		dialog.setText(dialogStrings[0]);
		dialog.setMessage(dialogStrings[1]);
		String path = dialog.open();
		if (path != null) {
			String url = path + File.separator + "";
			// The check is a substring search, so a path that occurs inside an existing entry also
			// counts as already present.
			if (DataBaseSettingPreferencePage.getSecondValue(page).indexOf(url) < 0) {
				DataBaseSettingPreferencePage.appendSecondValue(page, url);
				DataBaseSettingPreferencePage.getSecondListViewer(page).getList().add(path + File.separator);
			}
		}
	}
	
	static {
		String[] temp = new String[2];
		temp[0] = decode("");
		temp[1] = decode("");
		dialogStrings = temp;
	}

	// Removes the XOR mask from an entry of the string table.
	private static String decode(String encoded) {
		// Each char is XORed with a key chosen by its index modulo 5, so the keys repeat every
		// five chars; for example, index 7 gives 7 % 5 = 2 and uses key 76.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 11;
				break;
			case 1:
				key = 23;
				break;
			case 2:
				key = 76;
				break;
			case 3:
				key = 119;
				break;
			default:
				key = 84;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
