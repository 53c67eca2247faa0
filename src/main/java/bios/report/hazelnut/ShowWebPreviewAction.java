/*
 * An editor action, registered under ReportImages2.previewActionId, that opens a WebPreviewDialog
 * for the report editor on the shell of the editor's site. run simply calls performAction.
 * labelText is built once when the class loads.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

class ShowWebPreviewAction extends EditorAction {

	final ReportImages2 parent;

	public ShowWebPreviewAction(ReportImages2 parent, ReportEditor editor) {
		super(parent, ReportImages2.previewActionId, labelText, editor);
		this.parent = parent;
	}

	public void run() {
		performAction();
	}

	public void performAction() {
		WebPreviewDialog dialog=new WebPreviewDialog(editor.getSite().getShell(), editor);
		dialog.open();
	}

	private static final String labelText;

	static {
		// XORs each character with a key chosen by index modulo 5; indices 0 and 4 both use 81.
		char[] cs = "".toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 81; break;
				case 1: key = 106; break;
				case 2: key = 70; break;
				case 3: key = 10; break;
				default: key = 81; break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		labelText = new String(cs).intern();
	}
}
