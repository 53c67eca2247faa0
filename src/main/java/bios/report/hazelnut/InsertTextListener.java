package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class InsertTextListener extends SelectionAdapter {
	final ReportContextMenu menu;
	private static final String insertText;
	static {
		char[] content = "".toCharArray();
		for (int i = 0; i < content.length; i++) {
			content[i] = (char) (content[i] ^ new char[] { 'x', 28, '*', 3,
					'f' }[i % 5]);
		}
		insertText = new String(content).intern();
	}

	InsertTextListener(ReportContextMenu menu) {
		super();
		this.menu = menu;
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		String editString = (ReportContextMenu.getTitle(menu).substring(0,
				ReportContextMenu.getTitle(menu).indexOf("") + 1)
				+ insertText + ReportContextMenu.getTitle(menu).substring(
					ReportContextMenu.getTitle(menu).indexOf("") + 1))
				+ "";
		ReportContextMenu.getHost(menu).setContent(editString, editString.length(),
				false);
	}
}
