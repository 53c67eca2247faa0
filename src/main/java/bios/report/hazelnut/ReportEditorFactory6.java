/*
 * Creates a ViewEditorAction bound to this factory and the given report editor.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

final class ReportEditorFactory6 extends ReportImages2 {

    @Override
    public EditorAction createAction(ReportEditor reportEditor) {
        return new ViewEditorAction (this, reportEditor);
    }

}
