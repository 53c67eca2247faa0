package bios.report.designer.wizard.datasource;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;

class FileBrowseListener extends SelectionAdapter {

	final FilePage filePage;
	private static final String strings;
	
	FileBrowseListener(FilePage page) {
		filePage = page;
	}

	public void widgetSelected(SelectionEvent event) {
		FileDialog fileDialog = new FileDialog(filePage.getShell());
		fileDialog.setFileName(FilePage.getFileField(filePage).getText());
		fileDialog.setFilterExtensions(new String[] {strings});

		String fileName = fileDialog.open();

		if (fileName != null)
			FilePage.getFileField(filePage).setText(fileName);

	} // End of method widgetSelected
	
	static
	{
		char ac[] = "".toCharArray();
		for(int k = 0; k < ac.length; k++)
			ac[k] ^= ")fp\u0012\u0003".charAt(k % 5);
		String s = (new String(ac)).intern();
		strings = s;
	}
	
} // End of class FileBrowseListener
