/*
 * Supplies, on each createAction call, a new ProviderRunAction bound to this factory and the given
 * report editor.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

final class  ReportEditorFactory3 extends ReportImages2 {
	
	@Override
	public ReportEditorPart createAction(ReportEditor context) {
		return new ProviderRunAction(this, context);
	}

}
