/*
 * An editor action that opens a CellRangeCommand for the selected cell. Its caption, tooltip and
 * icon come from two constants that the static block turns into strings.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

public class OpenDocumentAction extends ReportEditorAction {
	private static final String[] labels;
	
	static {
		// Decode the masked string constants
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		
		for (int n = 0; n < encoded.length; n ++) {
			char[] data = encoded[n].toCharArray();
			char c;

			for (int i = 0, l = data.length; i < l; i ++) {
				c = data[i];
				// Uses the same five-key XOR by position modulo 5, applied separately to each
				// constant.
				switch (i % 5) {
				case 0: c = (char) (c ^ 94); break;
				case 1: c = (char) (c ^ 70); break;
				case 2: c = (char) (c ^ 42); break;
				case 3: c = (char) (c ^ 31); break;
				default: c = (char) (c ^ 3); break;
				}
				data[i] = c;
			}
			decoded[n] = new String(data).intern();
		}
		
		labels = decoded;
	}
	
	public OpenDocumentAction(ReportEditor editor) {
		super(labels[1], editor);
		setToolTipText(labels[1]);
		// labels[0] names the icon image; labels[1] serves as both caption and tooltip.
		setImageDescriptor(ImageUtils.getImageDescriptor(labels[0]));
	}

	@Override
	public void run() {
		CellReference cellRef = editor.getSelectedCell();
		// With no selected cell, the action does nothing.
		if (cellRef != null) {
			new CellRangeCommand(editor, cellRef, false).open();
		}
	}
}
