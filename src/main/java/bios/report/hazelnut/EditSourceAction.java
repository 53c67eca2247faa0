/*
 * An editor action that edits the selected cell when that cell's type code is 7. It opens an
 * OptionPanel on the cell. On OK it turns the panel's attach file into XML and runs a
 * CellSelectionAction with it. labels[1] serves as both the action text and the tooltip, and
 * labels[0] names the image.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class EditSourceAction extends ReportEditorAction {

	public EditSourceAction(ReportEditor editor) {
		super(labels[1], editor);
		setToolTipText(labels[1]);
		setImageDescriptor(ImageUtils.getImageDescriptor(labels[0]));
	}

	public void run() {
		CellReference source = editor.getSelectedCell();
		// With no selected cell, or a cell of any other type, the action does nothing.
		if (source == null || source.getType() != 7)
			return;
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		OptionPanel od=new OptionPanel(shell, source);
		// Cancelling the panel leaves the cell untouched.
		if (od.open() == Dialog.OK) {
			new CellSelectionAction(editor, od.getAttachFile().toXML()).execute();
		}
	}

	private static final String[] labels = new String[2];
	static {
		labels[0] = decode("");
		labels[1] = decode("");
	}

	// XOR-decodes a string constant
	private static String decode(String s) {
		// The keys cycle through 5, 5, 53, 31 and 112 by index modulo 5; for example, index 3 uses
		// 31.
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 5; break;
				case 1: key = 5; break;
				case 2: key = 53; break;
				case 3: key = 31; break;
				default: key = 112; break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
