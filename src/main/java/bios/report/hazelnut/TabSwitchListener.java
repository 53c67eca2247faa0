/*
 * Brings the given page to the top of a data source dialog's page layout when its widget is
 * selected and lays out the group again. It then enables the dialog's button 0 only if the dialog
 * reports valid input. Selecting the page that is already on top does nothing.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

class TabSwitchListener extends SelectionAdapter {
	
	final DataSourceDialog editor;final Composite page;final Group group;
	
	TabSwitchListener(DataSourceDialog d,Composite p,Group g) {
		super();
		this.editor=d;page=p;group=g;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (DataSourceDialog.getPageLayout(editor).topControl != page) {
			DataSourceDialog.getPageLayout(editor).topControl = page;
			// The group is laid out again so that the change of top page is shown.
			group.layout();
			DataSourceDialog.getSecondButton(editor, 0).setEnabled(DataSourceDialog.isInputValid(editor));
		}
	}
}
