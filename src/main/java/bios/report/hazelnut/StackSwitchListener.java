/*
 * On selection, brings the given page to the top of the owner's stack layout, lays out the group
 * again and sets the group's title. It then enables the OK button only if the owner can finish.
 * Selecting the page already on top does nothing.
 */
package bios.report.hazelnut;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

class StackSwitchListener extends SelectionAdapter {
	final Composite page;
	final Group group;
	final CheckTreePanel owner;
	StackSwitchListener(CheckTreePanel owner, Composite page, Group group) {
	    this.owner = owner;
		this.page = page;
		this.group = group;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (CheckTreePanel.getPanelLayout(owner).topControl != page) {

			CheckTreePanel.getPanelLayout(owner).topControl = page;
			// The group must be laid out again for the new top control to appear.
			group.layout();
			group.setText(groupTitle);

			CheckTreePanel.getDialogButton(owner,IDialogConstants.OK_ID).setEnabled(CheckTreePanel.canFinishOf(owner));
		}
	}

	/**
	 * Computed once when the class loads.
	 */
	private static final String groupTitle = decode("");

	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 30; break;
			case 1: key = 17; break;
			case 2: key = 124; break;
			case 3: key = 122; break;
			default: key = 4; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
