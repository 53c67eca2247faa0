/*
 * Undoable edit that gives one cell (newState) the properties and content of another
 * (originalState) and clears its image. It keeps the cell's earlier properties, image and borders
 * for undo. Execute and redo share one path: the first run selects and refreshes the cell and
 * marks the editor dirty, while later runs reselect it and set the dirty flag from
 * checkHistoryIndex. Undo restores the saved values and reselects the cell in the same way.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class TableEditCommand extends CellSpanOperation {

    private CellReference originalState;
    private CellReference newState;
    private String[] savedValues;
    private Object savedImage;
    private List[] savedBorders;
    /**
     * Stays false until the first execute; after that, redo takes the reselect path instead of the
     * full refresh.
     */
    private boolean applied = false;

    public TableEditCommand(ReportEditor editor, CellReference state1, CellReference state2) {
        super("", editor);
        originalState = state1;
        newState = state2;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        // The snapshot is retaken on every execute, redo included, so undo restores whatever the
        // cell held just before the latest apply.
        savedValues = newState.getProperties();
        savedImage = newState.getImage();
        savedBorders = newState.getSelfBorders();
        newState.copyPropertiesFrom(originalState);
        newState.copyContentFrom(originalState);
        // Any image the cell holds after copying is removed.
        if ((newState.getImage() != null))
            newState.setImage(null);
        if ((!applied)) {
            applyChange();
            editor.setDirty(true);
            applied = true;
            if (CellSpanOperation.debugFlag == 0)
                return Status.OK_STATUS;
        }
        reselectCell();
        editor.setDirty(checkHistoryIndex(false));
        return Status.OK_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        return execute(monitor, info);
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
        newState.setProperties(savedValues);
        newState.setSelfBorders(savedBorders);
        newState.setImage(savedImage);
        reselectCell();
        editor.setDirty(checkHistoryIndex(true));
        return Status.OK_STATUS;
    }

    private void applyChange() {
        // select takes the column first and then the row, with a span of 1 by 1, whereas
        // selectCell below takes the row first.
        selection.select(newState.getColIndex(), newState.getRowIndex(), 1, 1);
        refreshView();
        updatePropertyView();
    }

    private void reselectCell() {
        selectCell(newState.getRowIndex(), newState.getColIndex());
    }

}
