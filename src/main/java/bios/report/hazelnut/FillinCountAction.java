/*
 * Action bound to a report editor and a count. Its text and icon name are built by joining entries
 * of a static string table with that count. Running it executes a ParamGridCommand that is passed
 * 1, the editor and the count.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

public class FillinCountAction extends NotifyingAction {

	/**
	 * The default of 4 never survives, because the only constructor overwrites it with its
	 * argument.
	 */
	int count2 = 4;
	private ReportEditor editor;
	private static final String[] strings;

	static {
		String key = "";
		String[] array = new String[3];
		for (int i = 0, n = 3; i < n; i++) {
			String s = key;
			char[] t = s.toCharArray();
			for (int j = 0, n2 = t.length; j < n2; j++) {
				switch (j % 5) {
				case 0:
					t[j] = (char) (t[j] ^ 'Y');
					break;
				case 1:
					t[j] = (char) (t[j] ^ '7');
					break;
				case 2:
					t[j] = (char) (t[j] ^ '\007');
					break;
				case 3:
					t[j] = (char) (t[j] ^ 'C');
					break;
				default:
					t[j] = (char) (t[j] ^ '\\');
					break;
				}
			}
			array[i] = new String(t).intern();
		}
		strings = array;
	}

	public FillinCountAction(ReportEditor editor, int count2) {
		boolean save = FormCellHolder.suppressed;
		this.editor = editor;
		this.count2 = count2;
		setText(FillinCountAction.strings[2] + count2 + "");
		setImageDescriptor(ImageUtils.getImageDescriptor(FillinCountAction.strings[1] + count2 + FillinCountAction.strings[0]));
		if (Expression.enabled) FormCellHolder.suppressed = !save;
	}

	@Override
	protected void doAction() {
		new ParamGridCommand(1, editor, count2).execute2();
	}
}
