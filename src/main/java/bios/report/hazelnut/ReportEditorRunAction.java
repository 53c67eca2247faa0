/*
 * An editor action whose perform builds a ReportCommand with code 1055 for its editor and executes
 * it. The constructor passes the designer, ReportImages2.actionIcon and the statically computed
 * actionName up to EditorAction.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

class ReportEditorRunAction extends EditorAction {
	final ReportImages2 designer;
	public ReportEditorRunAction(ReportImages2 designer2, ReportEditor editor) {
		super(designer2, ReportImages2.actionIcon, actionName, editor);
		this.designer = designer2;
	}
	@Override
	public void perform() {
		ReportCommand command = new ReportCommand("", this.editor, 1055, this);
		command.execute();
	} private static final String actionName;
	static {
		String buffer = "";
		char[] chars = buffer.toCharArray();
		int i = 0;
		int len = chars.length;
		while (i<len) {
			chars[i] = (char)((int) chars[i] ^ keyForPos(i));
			len = chars.length;
			i++;
		}
		String str = new String(chars);
		actionName = str.intern();
	}
	/**
	 * The final return is reached only for a negative pos.
	 */
	private static int keyForPos(int pos) {
		switch(pos % 5) {
			case 0:
				
				return 80;
			case 1:
				return 88;
			case 2:
				return 11;
			case 3:
				return 'o';
			case 4:
				return '!';
		}
		return 88;
	} 
}
