package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

class TabSwitchListener extends SelectionAdapter {
	
	final ParamTableEditor editor;final Composite page;final Group group;
	
	TabSwitchListener(ParamTableEditor d,Composite p,Group g) {
		super();
		this.editor=d;page=p;group=g;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (ParamTableEditor.getPageLayout(editor).topControl != page) {
			ParamTableEditor.getPageLayout(editor).topControl = page;
			group.layout();
			ParamTableEditor.getSecondButton(editor, 0).setEnabled(ParamTableEditor.isInputValid(editor));
		}
	}
}
