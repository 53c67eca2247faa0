/*
 * Eclipse action that shows a RecentPathDialog and then restarts the workbench. Cancelling the
 * dialog ends run with no restart; otherwise an information message is shown on the active shell
 * before PlatformUI restarts the workbench.
 */
package bios.report.hazelnut;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class RestartWorkbenchAction extends Action {
	private static final String[] strings;

	static {
		// each entry is decoded with a repeating five-value XOR key
		String[] encoded = { "", "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
					case 0:
						key = 2;
						break;
					case 1:
						key = 69;
						break;
					case 2:
						key = 31;
						break;
					case 3:
						key = 51;
						break;
					default:
						key = 8;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			strings[index] = new String(chars).intern();
		}
	}
	public RestartWorkbenchAction() {
		// strings[0] is used both as the action's label and as the title of the message dialog in
		// run.
		super(strings[0]);
		setId(strings[1]);
	}

	@Override
	public void run() {
		RecentPathDialog dlg = new RecentPathDialog();
		if (dlg.open() == Window.CANCEL) return;
		MessageDialog.openInformation(Display.getDefault().getActiveShell(), strings[0], strings[2]);
		PlatformUI.getWorkbench().restart();
	}
}
