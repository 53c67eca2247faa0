/*
 * Lets the user pick one or more files and adds their full paths to the page's second list, the
 * same list the directory picker fills. The dialog allows several files and filters on one
 * extension pattern. A path is appended to the second value and shown in the second list viewer
 * only when its text is not yet in that value, so repeated picks add no duplicates.
 */
package bios.report.designer.preference.pages;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;

/**
 * Add action
 */
class FilePathAddListener extends SelectionAdapter {
	
	final private static String filterExtension; //$NON-NLS-1$
	
	final DataBaseSettingPreferencePage page;

	static {
		char[] chars = "".toCharArray();
		// Removes the XOR mask from the filter extension.
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five chars; for example, index 8 gives 8 % 5 = 3 and uses key
			// 30.
			switch (i % 5) {
			case 0:
				key = 78;
				break;
			case 1:
				key = 8;
				break;
			case 2:
				key = 86;
				break;
			case 3:
				key = 30;
				break;
			default:
				key = 34;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		filterExtension = new String(chars).intern();
	}

	FilePathAddListener(DataBaseSettingPreferencePage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		FileDialog dialog = new FileDialog(page.getShell(), SWT.OPEN | SWT.MULTI);
		dialog.setFilterExtensions(new String[] { filterExtension });
		if (dialog.open() != null) {
			// The dialog reports bare file names plus one directory, so that directory with a
			// separator is the common prefix for every name picked.
			String urlParent = dialog.getFilterPath() + File.separator;
			String[] urls = dialog.getFileNames();
			for (int i = 0; i < urls.length; i++) {
				String url = urlParent + urls[i] + "";
				if (DataBaseSettingPreferencePage.getSecondValue(page).indexOf(url) < 0) {
					DataBaseSettingPreferencePage.appendSecondValue(page, url);
					DataBaseSettingPreferencePage.getSecondListViewer(page).getList().add(urlParent + urls[i]);
				}
			}
		}
	}
}
