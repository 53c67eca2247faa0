package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

/**
 * This is a factory that creates the action for a report editor.
 */

final class ReportEditorAdapterFactory extends ReportImages2 {

	/*
	 * @see ReportImages2#createAction(ReportEditor)
	 */
	@Override
	public EditorAction createAction(ReportEditor editor) {
		return new ReportOpenAction(this, editor);
	}
}
