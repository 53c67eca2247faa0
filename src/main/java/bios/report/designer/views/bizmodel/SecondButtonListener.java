/*
 * Sets insert mode 2 for dragged fields: selecting this button stores 2 in slot 1 of the page's
 * shared levels array, which BizModelDragListener reads at drag start.
 */
package bios.report.designer.views.bizmodel;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Insert mode 2 of a dragged field.
 */
class SecondButtonListener extends SelectionAdapter {
	final BizModelPage owner;

	SecondButtonListener(BizModelPage page) {
		owner = page;
	}

	public void widgetSelected(SelectionEvent e) {
		// The combo is disabled because only mode 4 uses its text.
		BizModelPage.getLevelCombo(owner).setEnabled(false);
		BizModelPage.getExpandLevels(owner)[1] = 2;
	}
}
