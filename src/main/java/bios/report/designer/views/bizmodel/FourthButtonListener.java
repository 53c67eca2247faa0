package bios.report.designer.views.bizmodel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Insert mode 4 of a dragged field; it takes the text of the level combo.
 */
class FourthButtonListener extends SelectionAdapter {
	final BizModelPage owner;

	FourthButtonListener(BizModelPage page) {
		owner = page;
	}

	public void widgetSelected(SelectionEvent e) {
		BizModelPage.getLevelCombo(owner).setEnabled(true);
		BizModelPage.getExpandLevels(owner)[1] = 4;
	}
}
