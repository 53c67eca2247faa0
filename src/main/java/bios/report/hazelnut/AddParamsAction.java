/*
 * Editor toolbar action that takes the parameters the query grid reports as still to add and
 * applies them to the report's parameter form through an undoable ParamGridCommand, with its
 * label, tooltip and icon taken from a string table built at class load.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import java.util.List;

public class AddParamsAction extends ReportEditorAction {

	public AddParamsAction(ReportEditor editor) {
		super(STR[1], editor);
		this.setToolTipText(STR[1]);
		this.setImageDescriptor(ImageUtils.getImageDescriptor(STR[0]));
	}

	@Override
	public void run() {
		// The list is passed on unchecked; ParamGridCommand treats a KIND_PARAMS command as
		// executable only when this list is non-null.
		List params = editor.getReport().getParamForm().getQueryGrid().getParamsToAdd();
		new ParamGridCommand(ParamGridCommand.KIND_PARAMS, editor, params).execute2();
	}
	
	private static final String[] STR;
	
	static {
		String hidden="";
		int state = -1, idx=0;
		String strings[] = new String[2];
		int[] key = {25, 38, 57, 23, 122};
		
		for(;;) {
			char[] chars = hidden.toCharArray();
			for(int i=0, n=chars.length; i<n; i++)
				chars[i] ^= (char)key[i % 5];
			String str = new String(chars).intern();
			switch(state) {
				case -1: strings[idx]=str; idx=1; hidden=""; state=0; continue;
			case  0: strings[idx]=str;
			}
			break;
		}
		STR = strings;
	}
	
}
