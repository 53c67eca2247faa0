/*
 * Check-box action for the report editor; run hands the current checked state, together with the
 * value 5 and the editor, to a new ParamGridCommand and executes it at once.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

public class ToggleViewAction extends ReportEditorAction {
	private static final String[] strings;

	static {
		// each entry is decoded with a repeating five-value XOR key
		String[] encoded = { "", "" };
		strings = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				switch (pos % 5) {
					case 0:
						key = 82;
						break;
					case 1:
						key = 6;
						break;
					case 2:
						key = 46;
						break;
					case 3:
						key = 92;
						break;
					default:
						key = 67;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
			}
			strings[index] = new String(chars).intern();
		}
	}
	public ToggleViewAction(ReportEditor editor) {
		// AS_CHECK_BOX makes the action hold a checked state that flips each time it is triggered,
		// and run reads that state through isChecked; the label and the tooltip both use
		// strings[1].
		super(strings[1], AS_CHECK_BOX, editor);
		setToolTipText(strings[1]);
		setImageDescriptor(ImageUtils.getImageDescriptor(strings[0]));
	}

	@Override
	public void run() {
		new ParamGridCommand(5, editor, isChecked()).execute();
	}
}
