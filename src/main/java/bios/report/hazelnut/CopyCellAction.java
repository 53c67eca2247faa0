/*
 * Copies the first selected grid cell to the system clipboard, as text plus object or as object
 * only. When the top pane is hidden or updates are suppressed, it also stores the query-form cell
 * at the selected point in the FormCellHolder singleton.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.QueryFormCell;
import bios.report.designer.editors.ReportEditor;

import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class CopyCellAction extends ReportEditorAction {
    private static final String[] labels = new String[2];
    static {
        labels[0] = "";
    	labels[1] = "";
    }
    
    public CopyCellAction(ReportEditor parent) {
        super(labels[0], parent);
        setImageDescriptor(PlatformUI.getWorkbench()
                .getSharedImages().getImageDescriptor(labels[1]));
    }

    /**
     * @see Action#run()
     */
    public void run() {
    	// Reads the inherited suppressUpdates flag once, so the clipboard choice and the later
    	// early return see the same value.
    	final boolean useSuppressLock = suppressUpdates;
        if (editor.getTopPane().isVisible()) {
             Clipboard clip = new  Clipboard(Display.getCurrent());
             GridCell[] cells = editor.getSelectedCells();
             if (cells.length > 0) {
                 // Only the first selected cell is copied, and a cell of type 1 contributes no
                 // text.
                 String gridCellTx = 
                     cells[0].getType() == 1
                     ? ""
                     :cells[0].getValue();
                 Object[] dataValue;
                 Transfer[] dataTypes;
                 // Text goes to the clipboard only when non-empty and updates are not suppressed;
                 // otherwise the clipboard holds just the cell object.
                 if (gridCellTx != null && gridCellTx.length() > 0) {
                     dataValue = new Object[] { gridCellTx, cells[0]};
                     dataTypes = new Transfer[] {TextTransfer.getInstance(),
                                                     ObjectTransfer.getInstance()};
                     if ( useSuppressLock) {
                         dataValue = new Object[] { cells[0]};
                         dataTypes = new Transfer[] {ObjectTransfer.getInstance()};
                     }
                 } else {
                     dataValue = new Object[] { cells[0]};
                     dataTypes = new Transfer[] {ObjectTransfer.getInstance()};
                 }
                 clip.setContents(dataValue, dataTypes);
             }
             // Without suppression the action ends after copying; with it, the query-grid step
             // below runs as well.
             if (!useSuppressLock) return;
        }
        Point point = editor.getSelectedPoint();
        if (point != null) {
            // The point's y is passed first and x second; an empty cell leaves the holder
            // unchanged.
            QueryFormCell c = editor.getReport().getParamForm().getQueryGrid()
                                   .getCell(point.y, point.x);
            if (!c.isEmpty()) {
                FormCellHolder.getInstance().setCell(c);
            }
        }
    }
}
