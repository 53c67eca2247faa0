package bios.report.designer.editors;

import bios.report.hazelnut.ValueChangeListener;

/**
 * Header clicks on the query-form pane: a row header selects its row, a column header its column, the
 * corner clears the selection.
 */
class GridResizeListener implements ValueChangeListener {
    final ReportEditor editor;

    GridResizeListener(ReportEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onChange(int r, int c, int p) {
        ReportEditor.getBottomPaneOf(editor).setHoverPoint(null);
    }

    @Override
    public void onReset(int r, int c, int p) {
        if (r == 0 && c == 0)
            ReportEditor.getBottomPaneOf(editor).clearSelection();
        else if (r == 0)
            ReportEditor.getBottomPaneOf(editor).selectColumn(c);
        else if (c == 0)
            ReportEditor.getBottomPaneOf(editor).selectRow(r);
    }
}
