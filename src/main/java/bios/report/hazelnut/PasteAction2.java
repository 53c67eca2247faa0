/*
 * Pastes clipboard content into the report editor. When the top pane is visible and a grid cell is
 * selected, a GridCell on the clipboard is copied in through TableEditCommand if the cell types
 * match. Otherwise text is pasted through CellSelectionAction, unless the target cell has type 1.
 * If suppressUpdates is clear, handling ends there. If it is set, or the top pane is hidden, the
 * cell held by FormCellHolder is pasted into the bottom pane's form grid at the selected point.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class PasteAction2 extends ReportEditorAction {
	private static final String[] strings;
	
	static {
		// The loop makes two passes. Pass one (mode -1) fills slot 0 and moves index to 1. Pass
		// two (mode 0) fills slot 1 and publishes the array to strings.
		String[] values = new String[2];
		String[] current = values;
		int index = 0;
		String buf = "";
		int mode = -1;
		
		while(true) {
			// stored strings are XOR-masked with a five-value rotating key
			char[] chars = buf.toCharArray();
			for(int pos = 0; pos < chars.length; pos++) {
				int key;
				switch(pos % 5) {
				case 0:
					key = 73;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 114;
					break;
				case 3:
					key = 77;
					break;
				default:
					key = 98;
					break;
				}
				chars[pos] = (char)(chars[pos] ^ key);
			}
			String decoded = new String(chars).intern();
			switch(mode) {
			case 0:
				current[index] = decoded;
				strings = values;
				break;
			default:
				current[index] = decoded;
				current = values;
				index = 1;
				buf = "";
				mode = 0;
				continue;
			}
			break;
		}
	}
	
	public PasteAction2(ReportEditor model) {
		super(strings[0], model);
		// strings[1] is used as a key into the workbench's shared images.
		setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(strings[1]));
	}
	
	/**
	 * Runs the action.
	 */
	@Override
	public void run() {
		// Read once so the branches below all follow the same setting.
		boolean suppress = suppressUpdates;
		if(editor.getTopPane().isVisible()) {
			Clipboard clipboard = new Clipboard(Display.getCurrent());
			GridCell target = editor.getSelectedCell();
			
			pasting: {
				if(target != null) {
					
					Object content = clipboard.getContents(ObjectTransfer.getInstance());
					if(content instanceof GridCell) {
						GridCell source = (GridCell) content;
						// If the cell types differ, nothing is copied, but the branch still ends
						// unless suppression is on.
						if(source.getType() == target.getType())
							new TableEditCommand(editor, source, target).apply();
						// When suppressUpdates is set, control continues into the text paste and
						// then into the form-grid paste.
						if(!suppress)					
							break pasting;
					}
				
					// plain text can't be pasted into image cells
					if(target.getType() != 1) {
						Object obj = clipboard.getContents(TextTransfer.getInstance());
						if(obj != null) 
							new CellSelectionAction(editor, obj.toString()).perform();
					}
					
				}
			}
			if(!suppress)
				return;
		}
		
		Point point = editor.getSelectedPoint();
		// Needs both a selected point and a held form cell; otherwise nothing happens.
		if(point != null && FormCellHolder.getInstance().getCell() != null) {
			editor.getBottomPane().getFormGrid().pasteCell(point.x, point.y, FormCellHolder.getInstance().getCell());
		}
	}
}
