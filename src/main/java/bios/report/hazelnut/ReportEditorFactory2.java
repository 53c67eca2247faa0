package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

final class ReportEditorFactory2 extends ReportImages2 {
	@Override
	public ReportEditorAction createAction(ReportEditor reporteditor) {
		return new ReportEditorAdapter(this, reporteditor);
	}
}
