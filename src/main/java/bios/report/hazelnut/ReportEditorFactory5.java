/*
 * Builds a SubreportAction tied to this factory and the given ReportEditor on each request.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

final class ReportEditorFactory5 extends ReportImages2 {
	
	@Override
	public EditorAction createAction(ReportEditor editor)
	{
		return new SubreportAction(this,editor);
	}
}
