/*
 * Creates a ReportEditorAction2 for a report editor, passing in both this factory and the editor.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

final class ReportEditorFactory2 extends ReportImages2 {
	@Override
	public EditorAction createAction(ReportEditor reporteditor) {
		return new ReportEditorAction2(this, reporteditor);
	}
}
