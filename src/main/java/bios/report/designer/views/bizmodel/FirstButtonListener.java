/*
 * Sets insert mode 1 for dragged fields: selecting this button stores 1 in slot 1 of the page's
 * shared levels array, which BizModelDragListener reads when a drag starts.
 */
package bios.report.designer.views.bizmodel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Insert mode 1 of a dragged field.
 */
class FirstButtonListener extends SelectionAdapter {
	final BizModelPage owner;

	FirstButtonListener(BizModelPage page) {
		owner = page;
	}

	public void widgetSelected(SelectionEvent e) {
		// The combo is disabled because only mode 4 uses its text.
		BizModelPage.getLevelCombo(owner).setEnabled(false);
		BizModelPage.getExpandLevels(owner)[1] = 1;
	}
}
