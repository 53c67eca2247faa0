/*
 * Reacts to a range being added on the report grid: it looks up the report cell at that position
 * and runs the editor action that matches the cell's type.
 */
package bios.report.designer.editors;

import bios.report.hazelnut.ChartEditAction;
import bios.report.hazelnut.EditSourceAction;
import bios.report.hazelnut.GridCell;
import bios.report.hazelnut.RangeListener;

class EditorCellActionListener implements RangeListener {
    final ReportEditor editor;

    EditorCellActionListener(ReportEditor editor) {
        this.editor = editor;
    }

    @Override
    public void rangeAdded(int x, int y, int index) {
        boolean guard = ReportEditor.guardFlag;
        // getCell takes the row first, so y is passed before x.
        GridCell cell = (GridCell) ReportEditor.getReportOf(editor).getGrid(0).getCell(y, x);

        // Type 1 runs the chart action and type 7 the source action; with guardFlag false each
        // case returns after its action, and any other type does nothing.
        switch (cell.getType()) {
            case 1:
                new ChartEditAction(editor).run();
                if (!guard) {
                    return;
                }
            case 7:
                new EditSourceAction(editor).run();
                if (!guard) {
                    return;
                }
            default:
        }
    }

    @Override
    public void rangeRemoved(int x, int y, int index) {
    }
}
