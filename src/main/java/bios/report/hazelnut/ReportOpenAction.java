/*
 * An editor action whose perform builds a ReportCommand from the inherited editor, code 1039 and
 * this action, then executes it at once.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

class ReportOpenAction extends EditorAction {

	private static final String strings;

	static {
		// reverses the XOR encoding of the string constant
		char[] chars = "".toCharArray();
		// Each char is XORed with a key chosen by its position modulo 5, and the result is
		// interned.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 6;
				break;
			case 1:
				key = 59;
				break;
			case 2:
				key = 94;
				break;
			case 3:
				key = 59;
				break;
			default:
				key = 24;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		strings = new String(chars).intern();
	}

	public ReportOpenAction(ReportImages2 owner2,
			ReportEditor reportEditor) {
		super(owner2, ReportImages2.ACTION_GROUP, strings, reportEditor);
	}

	@Override
	public void perform() {
		ReportCommand command = new ReportCommand(
				"", editor, 1039, this);
		command.execute();
	}
}
