/*
 * Editor action whose label comes from the static initializer and whose icon is
 * ReportImages2.iconD. When run, it executes a ReportCommand with code 1025 on its editor and
 * passes itself as the last argument.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

class ProviderRunAction extends EditorAction {
	/**
	 * Keeps the provider that was also handed to the superclass, so code holding this action can
	 * reach it.
	 */
	final ReportImages2 provider;

	private static final String label;
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		for (int j = 0; length > j; j++) {
			char ch = chars[j];
			char key;
			switch (j % 5) {
			case 0: key = 58; break;
			case 1: key = 76; break;
			case 2: key = 52; break;
			case 3: key = 44; break;
			default: key = 56;
			}
			chars[j] = (char) (ch ^ key);
		}
		label = new String(chars).intern();
	}

	public ProviderRunAction(ReportImages2 provider, ReportEditor editor) {
		super(provider, ReportImages2.iconD, label, editor);
		this.provider = provider;
	}

	@Override
	public void run() {
		new ReportCommand("", editor, 1025, this).execute(); //$NON-NLS-1$
	}

}
