/*
 * Undoable command that merges or unmerges the editor's selected cells and can put their previous
 * values back. The cell list is taken from the editor's selection when the command is built, and
 * the anchor cell becomes the focus cell on undo and redo. execute snapshots every cell's values
 * before changing them, so undo restores the state from just before the latest execute, and redo
 * simply runs execute again. The executed flag separates the first run, which reselects the cells
 * as single-cell ranges and marks the editor dirty, from later runs, which restore the original
 * selection and take the dirty state from the history index.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Point;

public class CellRangeCommand extends CellSpanOperation {

   private Point[] positions;
   private CellReference anchor;
   private CellReference[] cells;
   private String[][] savedValues;
   private boolean executed = false;
   private boolean merge;

   public CellRangeCommand(ReportEditor editor, CellReference anchor, boolean merge) {
      super("",editor);
      this.anchor = anchor;
      this.cells = editor.getSelectedCells();
      this.merge = merge;
   }

   public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable)
      throws ExecutionException {
      // remember each cell's values so undo can restore them
      this.savedValues = new String[this.cells.length][];
      int i;
      for(i = 0; i < this.cells.length; ++i) {
         this.savedValues[i] = this.cells[i].getValues();
      }

      // Any image is removed from each cell after the merge or unmerge, in both modes.
      for(i = 0; i < this.cells.length; ++i) {
         if(this.merge) {
            this.cells[i].merge();
         } else {
            this.cells[i].unmerge();
         }

         if(this.cells[i].getImage() != null) {
            this.cells[i].setImage(null);
         }
      }

      if(!this.executed) {
         this.clearRanges();
         this.editor.setDirty(true);
         this.executed = true;
      } else {
         this.restoreSelection();
         this.editor.setDirty(this.checkHistoryIndex(false));
      }

      return Status.OK_STATUS;
   }

   public IStatus redo(IProgressMonitor monitor, IAdaptable adaptable)
      throws ExecutionException {
      return this.execute(monitor, adaptable);
   }

   public IStatus undo(IProgressMonitor monitor, IAdaptable adaptable)
      throws ExecutionException {
      // Restores the snapshot from the latest execute, matched index for index with cells.
      for(int i = 0; i < this.cells.length; ++i) {
         this.cells[i].setValues(this.savedValues[i]);
         if(this.cells[i].getImage() != null) {
            this.cells[i].setImage(null);
         }
      }

      this.restoreSelection();
      this.editor.setDirty(this.checkHistoryIndex(true));
      return Status.OK_STATUS;
   }

   private void clearRanges() {
      for(int i = 0; i < this.cells.length; ++i) {
         // Each cell is selected again as a 1 by 1 range at its own column and row.
         this.selection.selectRange(this.cells[i].getColIndex(), this.cells[i].getRowIndex(), 1, 1);
      }

      this.refreshView();
      this.updatePropertyView();
   }

   private void restoreSelection() {
      this.selection.clearSelection();
      this.selection.selectCells(this.getPositions(), true);
      this.selection.setFocusCell(this.anchor.getColIndex(), this.anchor.getRowIndex());
      this.refreshView();
   }

   private Point[] getPositions() {
      // Built on first use and then cached; cells is never reassigned after construction, so the
      // points keep matching it.
      if(this.positions == null) {
         this.positions = new Point[this.cells.length];

         for(int i = 0; i < this.cells.length; ++i) {
            this.positions[i] = new Point(this.cells[i].getColIndex(), this.cells[i].getRowIndex());
         }
      }

      return this.positions;
   }
}
