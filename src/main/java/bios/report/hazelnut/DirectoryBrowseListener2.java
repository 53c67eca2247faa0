/*
 * Opens a folder chooser for the recent path dialog, starting at the path currently typed in its
 * combo. It writes the chosen folder back into that combo and updates the dialog's message line.
 */
package bios.report.hazelnut;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

class DirectoryBrowseListener2 implements Listener {
	
	final RecentPathDialog owner;
	
	private final static String dialogTitle = decode("");
	
	DirectoryBrowseListener2(RecentPathDialog owner) {
		this.owner = owner;
	}

	/* 解码混淆的字符串 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 36;
				break;
			case 1:
				key = 110;
				break;
			case 2:
				key = 25;
				break;
			case 3:
				key = 73;
				break;
			default:
				key = 9;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void handleEvent(Event event) {
		Shell parent = RecentPathDialog.getParentShellOf(owner);
		DirectoryDialog dialog = new DirectoryDialog(parent);
		dialog.setText(dialogTitle);
		dialog.setFilterPath(RecentPathDialog.getPathComboOf(owner).getText());

		String selectedDir = dialog.open(); // 要求用户选择某一文件夹

		// An error message is shown only when the chooser was cancelled and the combo is still
		// empty. Unless the shared suppressed flag is set, handling stops here so the error stays
		// visible.
		if (selectedDir == null && RecentPathDialog.getPathComboOf(owner).getText().length() == 0) {
			owner.setMessage("", IMessageProvider.ERROR);
			if (!ExpressionBuilderDialog.suppressed) {
				return;
			}
		}
		// This point is reached after a choice, after a cancel that leaves an existing path, or
		// when suppression lets the empty case through. The message is cleared, and a chosen
		// folder replaces the combo text.
		owner.setMessage("");
		if (selectedDir != null) {
			RecentPathDialog.getPathComboOf(owner).setText(selectedDir);
		}
	}
}
