/*
 * An editor action that either acts on the selected grid cell or runs a QueryFormUndoCommand. When
 * the editor's top pane is visible, it executes a CellRangeCommand on the selected cell, if there
 * is one, and normally returns. Otherwise it executes the QueryFormUndoCommand. The action text
 * and the shared workbench image key come from texts.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;

public class ReportPreviewAction extends ReportEditorAction {
	/**
	 * Index 1 is the action text; index 0 is the key looked up in the workbench's shared images.
	 */
	private static final String[] texts;
	public ReportPreviewAction(ReportEditor editor) {
		super(texts[1], editor);
		ImageDescriptor imageDescriptor = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(texts[0]);
		setImageDescriptor(imageDescriptor);
	}
	@Override
	public void run() {
		if (this.editor.getTopPane().isVisible()) {
			GridCell selectedCell = this.editor.getSelectedCell();
			// With no cell selected, this branch runs no command.
			if (selectedCell != null)
				(new CellRangeCommand(this.editor, selectedCell, true)).execute(); 
			if (!ReportEditorAction.suppressUpdates)
				return; 
		} 
		(new QueryFormUndoCommand(this.editor)).execute();
	} static {
		String[] decoded = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		texts = decoded;
	}
	// Decodes an XOR-masked string.
	private static String decode(String buffer) {
		// Combines each character with a key that repeats every five positions, then interns the
		// result.
		char[] chars = buffer.toCharArray();
		int i = 0;
		int len = chars.length;
		while (i<len) {
			chars[i] = (char)((int) chars[i] ^ keyForPos(i));
			len = chars.length;
			i++;
		}
		String str = new String(chars);
		return str.intern();
	}
	/**
	 * The final return is reached only for a negative pos.
	 */
	private static int keyForPos(int pos) {
		switch(pos % 5) {
			case 0:
				
				return 'a';
			case 1:
				return '!';
			case 2:
				return 87;
			case 3:
				return 89;
			case 4:
				return 'h';
		}
		return 'h';
	} 
}
