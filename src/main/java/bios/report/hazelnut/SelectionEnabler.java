package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * SelectionEnabler.java
 * Description: Enables other components on toggle
 */

class SelectionEnabler extends SelectionAdapter {

	/** Reference to the enclosing dialog */
	final TreeValueDialog owner;

    /**
     * Constructor
     *
     * @param editor The enclosing <code>TreeValueDialog</code>
     */
	SelectionEnabler(TreeValueDialog editor) {
		super();
		owner = editor;
	}

	/*
	 * @see SelectionListener#widgetSelected(SelectionEvent)
	 */
	@Override
	public void widgetSelected(SelectionEvent selectionevent) {
		if (TreeValueDialog.getCustomButton(owner).getSelection()) {
			TreeValueDialog.setMode(owner, 3);
			TreeValueDialog.getValueCombo(owner).setEnabled(true);
		}
	}
}
