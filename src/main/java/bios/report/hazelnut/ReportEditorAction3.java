/*
 * An editor action whose only own step is to set an icon, looked up through ImageUtils with a key
 * built in the static initializer; run just calls the superclass, so behaviour otherwise comes
 * from ReportEditorAction.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

public class ReportEditorAction3 extends ReportEditorAction {
	
	private static final String strings;
	static {
		strings = decode("".intern());
	}

	/**
	 * XORs each character with one of five keys, chosen by its position modulo 5, and returns the
	 * interned result.
	 */
	private static String decode(String s) {
		char[] c = s.toCharArray();
		int len = c.length;
		for (int i = 0; i < len; i++) {
			char xx = c[i];
			switch (i % 5) {
				case 0:
					xx = (char) (xx ^ 83);
					break;
				case 1:
					xx = (char) (xx ^ 91);
					break;
				case 2:
					xx = (char) (xx ^ 101);
					break;
				case 3:
					xx = (char) (xx ^ 100);
					break;
				default:
					xx = (char) (xx ^ 33);
					break;
			}
			c[i] = xx;
		}
		return new String(c).intern();
	}

	/**
	 * Constructor.
	 * 
	 * @param re
	 *            the report editor.
	 */
	public ReportEditorAction3(ReportEditor re) {
		super("", re);

		setImageDescriptor(ImageUtils.getImageDescriptor(strings));
	}

	@Override
	public void run() {
		super.run();
		
	}
}
