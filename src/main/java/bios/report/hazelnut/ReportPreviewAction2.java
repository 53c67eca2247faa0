/*
 * Editor action whose run does one of two things depending on whether the editor's top pane is
 * visible: run a MergeCellsCommand, or run a PrintRunner.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

public class ReportPreviewAction2 extends ReportEditorAction {
	
	private static final String[] strings = new String[]{decode(""), decode(""), decode("")};

	// Unmasks a string constant with the class's rotating XOR key.
	private static String decode(String s) {
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 118;
					break;
				case 1:
					key = 110;
					break;
				case 2:
					key = 20;
					break;
				case 3:
					key = 7;
					break;
				default:
					key = 28;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ReportPreviewAction2(ReportEditor editor) {
		super(strings[2], editor);
		setToolTipText(strings[1]);
		setImageDescriptor(ImageUtils.getImageDescriptor(strings[0]));
	}
	
	@Override
	public void run() {
		// The visibility check decides which command runs; the return keeps both from running in
		// one call.
		if (editor.getTopPane().isVisible()) {
			new MergeCellsCommand(editor).execute();
			return;
		}
		new PrintRunner(editor).execute();
	}

}
