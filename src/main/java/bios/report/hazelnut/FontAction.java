/*
 * Lets the user pick a font for the report's parameter form. run opens a font chooser seeded with
 * the form's current font. On OK it executes a ParamGridCommand of kind 2, whose value joins a
 * table prefix with the chosen name, height and style. The label, image path and prefix come from
 * a string table filled at class load, which also sets actionId to this class's name.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.ParamForm;
import bios.report.designer.editors.ReportEditor;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.FontData;

public class FontAction extends ReportEditorAction {

	/**
	 * Set by the static initializer, which runs before any constructor, so setId never receives
	 * null from it.
	 */
	public static String actionId;
	
	public FontAction(ReportEditor editor) {
		super(strings[2], editor);
		setId(actionId);
		setImageDescriptor(ImageUtils.getImageDescriptor(strings[1]));
	}
	
	@Override
	public void run() {
		ParamForm pf = editor.getReport().getParamForm();
		FontChooserDialog dialog = new FontChooserDialog(
			editor.getEditorSite().getShell(),
			new FontData(pf.getFont()));
		// Cancelling the dialog leaves the form unchanged and runs no command.
		if (dialog.open() == Window.OK) {
			FontData fd = dialog.getFontData();
			new ParamGridCommand(2,
				editor,
				strings[0]
					+ fd.getName() + ""
					+ fd.getHeight() + ""
					+ fd.getStyle() + "").execute();
		}
	}

	/**
	 * Three entries, filled in slot order 0, 1, 2.
	 */
	private static final String[] strings;

	// decodes the XOR-masked string table
	static {
		String values[] = new String[3];
		int slot = 0;
		String s = "";
		int state = -1;
		// State -1 fills slot 0 and state 0 fills slot 1. State 1 fills slot 2, publishes the
		// table and sets actionId.
		do {
			int current = state;
			char chars[] = s.toCharArray();
			int length = chars.length;
			for(int pos = 0; length > pos; pos++) {
				char target[] = chars;
				int at = pos;
				char c = target[at];
				int key;
				switch(pos % 5) {
				case 0:
					key = 123;
					break;

				case 1:
					key = 1;
					break;

				case 2:
					key = 7;
					break;

				case 3:
					key = 14;
					break;

				default:
					key = 74;
					break;
				}
				target[at] = (char)(c ^ key);
			}

			String decoded = (new String(chars)).intern();
			length = length;
			switch(current) {
			case 0:
				values[slot] = decoded;
				slot = 2;
				s = "";
				state = 1;
				continue;

			case 1:
				values[slot] = decoded;
				strings = values;
				FontAction.actionId = (FontAction.class).getName();
				break;

			default:
				values[slot] = decoded;
				slot = 1;
				s = "";
				state = 0;
				continue;
			}
			break;
		} while(true);
	}
}
