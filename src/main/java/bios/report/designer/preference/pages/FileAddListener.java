/*
 * Lets the user pick one or more files and adds each to the page's first list. The dialog opens in
 * open and multi-select mode with a single extension pattern as its filter. Each chosen name is
 * joined to the dialog's filter directory. That path is appended to the first value and shown in
 * the first list viewer only when its text is not already in the first value.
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
class FileAddListener extends SelectionAdapter {
	
	/**
	 * Built once when the class loads and used by every instance's dialog.
	 */
	final private static String filterExtension; //$NON-NLS-1$
	
	final DataBaseSettingPreferencePage page;

	static {
		char[] chars = "".toCharArray();
		// Removes the XOR mask from the filter extension.
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with the index modulo 5; for example, char 6 gives 6 % 5 = 1 and uses
			// key 117.
			switch (i % 5) {
			case 0:
				key = 2;
				break;
			case 1:
				key = 117;
				break;
			case 2:
				key = 60;
				break;
			case 3:
				key = 95;
				break;
			default:
				key = 5;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		filterExtension = new String(chars).intern();
	}

	FileAddListener(DataBaseSettingPreferencePage page) {
		this.page = page;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		FileDialog dialog = new FileDialog(page.getShell(), SWT.OPEN | SWT.MULTI);
		dialog.setFilterExtensions(new String[] { filterExtension });
		if (dialog.open() != null) {
			// getFileNames gives bare names, so the filter path, which holds the chosen directory,
			// is prefixed to each to form a full path.
			String urlParent = dialog.getFilterPath() + File.separator;
			String[] urls = dialog.getFileNames();
			for (int i = 0; i < urls.length; i++) {
				String url = urlParent + urls[i] + "";
				if (DataBaseSettingPreferencePage.getFirstValue(page).indexOf(url) < 0) {
					DataBaseSettingPreferencePage.appendFirstValue(page, url);
					DataBaseSettingPreferencePage.getFirstListViewer(page).getList().add(urlParent + urls[i]);
				}
			}
		}
	}
}
