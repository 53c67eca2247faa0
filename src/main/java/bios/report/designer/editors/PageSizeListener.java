package bios.report.designer.editors;

import bios.report.hazelnut.IndexChangeListener;
import bios.report.hazelnut.QuerySizeCommand;

/** Row heights and column widths dragged on the query-form pane, as undoable commands. */
class PageSizeListener implements IndexChangeListener {
    final ReportEditor editor;

    PageSizeListener(ReportEditor editor) {
        this.editor = editor;
    }

    /* a column was resized */
    @Override
    public void onResize(int index, int dim) {
        new QuerySizeCommand(QuerySizeCommand.KIND_SIZE, editor, false, index, Integer.valueOf(dim)).execute();
    }

    /* a row was resized */
    @Override
    public void onMove(int index, int dim) {
        new QuerySizeCommand(QuerySizeCommand.KIND_SIZE, editor, true, index, Integer.valueOf(dim)).execute();
    }
}
