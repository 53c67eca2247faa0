package bios.report.designer.editors;

import bios.report.hazelnut.RangeListener;

/**
 * A cell of the query-form pane was activated (double click): the pane selects it and the property sheet
 * shows it.
 */
class SelectionChangeListener implements RangeListener {
    final ReportEditor editor;

    SelectionChangeListener(ReportEditor editor) {
        this.editor = editor;
    }

    @Override
    public void rangeAdded(int x, int y, int index) {
        ReportEditor.getBottomPaneOf(editor).selectCell(x, y, true);
        ReportEditor.getContentManagerOf(editor).getPropertySheet().update();
    }

    @Override
    public void rangeRemoved(int x, int y, int index) {
    }
}
