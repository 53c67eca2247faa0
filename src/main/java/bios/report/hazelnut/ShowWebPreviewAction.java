package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

class ShowWebPreviewAction extends EditorAction {

	final DesignerContext parent;

	public ShowWebPreviewAction(DesignerContext parent, ReportEditor editor) {
		super(parent, DesignerContext.previewActionId, labelText, editor);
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
