package bios.report.designer.views.bizmodel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Option 1 of the count a dragged field is inserted with.
 */
class OptionButtonJListener extends SelectionAdapter {
	final BizModelPage owner;

	OptionButtonJListener(BizModelPage page) {
		owner = page;
	}

	public void widgetSelected(SelectionEvent e) {
		BizModelPage.getExpandLevels(owner)[0] = 1;
	}
}
