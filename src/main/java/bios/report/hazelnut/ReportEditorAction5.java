/*
 * Toolbar action for a ReportEditor. Its run builds a TableSnapshotCommand for that editor and
 * executes it at once. The tooltip and icon path come from a two-entry decoded strings table built
 * in the static block.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

public class ReportEditorAction5 extends ReportEditorAction {

	public ReportEditorAction5(ReportEditor editor) {
		super("", editor);
		setToolTipText(strings[1]);
		setImageDescriptor(ImageUtils.getImageDescriptor(strings[0]));
	}

	@Override
	public void run() {
		// A fresh command is built on every run, so nothing carries over between runs.
		new TableSnapshotCommand("", editor).execute();
	}

	private static final String[] strings;
	static {
		String[] internedStrings = new String[2];
		String[] sink = internedStrings;
		int idx = 0;
		String input = "";
		// State -1 fills slot 0, then state 0 fills slot 1 and publishes the array.
		int state = -1;
		while (true) {
			// each entry is stored XOR-masked with a five-value key
			char[] chars = input.toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
				case 0:
					key = 21;
					break;
				case 1:
					key = 106;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 32;
					break;
				default:
					key = 112;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			String decoded = new String(chars).intern();
			switch (state) {
			case 0:
				sink[idx] = decoded;
				strings = internedStrings;
				break;
			default:
				sink[idx] = decoded;
				sink = internedStrings;
				idx = 1;
				input = "";
				state = 0;
				continue;
			}
			break;
		}
	}

}
