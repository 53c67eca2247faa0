/*
 * Copies the first selected cell of the report editor to the system clipboard, either as plain
 * text plus a cloned cell object or as the cloned object alone, and then executes a
 * CellRangeCommand on that cell. Nothing happens while the editor's top pane is hidden or when no
 * cell is selected.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class CopyAction extends ReportEditorAction {

	// XOR-obfuscated string table
	private static final String[] STRINGS = new String[]{
			decode(""),
			decode("")
	};

	/**
	 * Turns each table entry into the string used at runtime by XORing every character with one of
	 * five fixed keys, picked by the character's index modulo 5, and then interning the result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 35;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 103;
					break;
				case 3:
					key = 103;
					break;
				default:
					key = 47;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public CopyAction(ReportEditor editor) {
		super(STRINGS[0], editor);
		setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(STRINGS[1]));
	}

	@Override
	public void run() {
		if (editor.getTopPane().isVisible()) {
			Clipboard clipBoard = new Clipboard(Display.getCurrent());
			CellReference[] selectedCells = editor.getSelectedCells();
			if (selectedCells.length > 0) {
				Object[] contents;
				Transfer[] types;
				// Cells of type 1 contribute no text, so they always take the object-only branch
				// below.
				String value = ((selectedCells[0].getType() == 1) ? "" : selectedCells[0].getValue());
				if (value == null || value.length() <= 0) {
					contents = new Object[]{selectedCells[0].clone()};
					types = new Transfer[]{ObjectTransfer.getInstance()};
				} else {
					contents = new Object[]{value, selectedCells[0].clone()};
					types = new Transfer[]{TextTransfer.getInstance(), ObjectTransfer.getInstance()};
					// When the inherited suppressUpdates flag is set, the text flavour is dropped
					// again and only the cloned cell is offered.
					if (suppressUpdates) {
						contents = new Object[]{selectedCells[0].clone()};
						types = new Transfer[]{ObjectTransfer.getInstance()};
					}
				}
				clipBoard.setContents(contents, types);
				new CellRangeCommand(editor, selectedCells[0], true).execute();
			}
		}
	}
}
