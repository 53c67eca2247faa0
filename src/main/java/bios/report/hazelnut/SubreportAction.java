/*
 * Editor action registered under the SUBREPORT image key whose doAction runs a ReportCommand with
 * code 2063 and itself as source. The title comes from decode during class initialization, so it
 * is set before the constructor passes it to the superclass.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

class SubreportAction extends EditorAction {
	
	public SubreportAction(ReportImages2 style, ReportEditor reportEditor) {
		super(style, ReportImages2.SUBREPORT, title, reportEditor);
		owner = style;
	}

	@Override
	public void doAction() {
		(new ReportCommand("", editor, 2063, this)).run();
	}
	
	/**
	 * Holds the same style object passed to the superclass.
	 */
	final ReportImages2 owner;
	
	// Stored strings are XOR-masked with a five-position key
	private static String decode(String masked) {
		// Index i takes key slot i % 5, so index 9 uses slot 4 and key 100.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 122;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 53;
					break;
				default:
					key = 100;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		title = decode("");
	}
	private static final String title;

	
}
