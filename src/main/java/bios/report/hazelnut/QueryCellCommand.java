/*
 * Changes one property of a query form cell as an undoable step, the property chosen by a type
 * code matching the constants below: column span, row span, label, control type or content. The
 * constructor stores the new value, remembers the cell's autofill flag and marks the command
 * executable only when the value really differs. execute records the old value and applies the new
 * one, then adjusts selection, dirty state and the property view; redo simply runs execute again.
 * undo restores the cell, writes the old value back and puts back the autofill flag and the saved
 * user-defined flag.
 */
package bios.report.hazelnut;

import bios.report.core.model.form.QueryFormCell;
import bios.report.designer.editors.ReportEditor;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class QueryCellCommand extends ReportOperation {
    public static final int COL_SPAN = 1;
    public static final int ROW_SPAN = 2;
    public static final int LABEL = 3;
    public static final int CTRL_TYPE = 4;
    public static final int CONTENT = 5;
    private int type;
    private QueryFormCell cell;
    private Object oldValue;
    private Object newValue;
    private boolean wasAutoFill;

    public QueryCellCommand(final int n, final ReportEditor reportEditor, final QueryFormCell cell, final Object newValue) {
        super("", reportEditor);
        this.type = n;
        this.cell = cell;
        this.newValue = newValue;
        this.wasAutoFill = cell.isAutoFill();
        // A command whose value matches the cell's current one is created with executable false.
        this.executable = this.isValueChanged(newValue);
        // Called at construction, before execute has applied any change to the cell.
        this.saveUserDefined();
    }

    public IStatus execute(final IProgressMonitor progressMonitor, final IAdaptable adaptable) throws ExecutionException {
        // ReportOperation.singleStep is read once so every branch of this call sees the same
        // value.
        final boolean singleStep = ReportOperation.singleStep;
        try {
            // Cases break only when singleStep is false; when it is true control falls into every
            // later case, so type 1 also applies the same newValue as row span, label, control
            // type and content.
            switch (this.type) {
                case 1: {
                    // The old value is recaptured on every run, including each redo, and undo
                    // later writes it back.
                    this.oldValue = this.cell.getColSpan();
                    this.paramForm.getQueryGrid().changeCellColSpan(this.cell, (Integer)this.newValue);
                    if (!singleStep) {
                        break;
                    }
                }
                case 2: {
                    this.oldValue = this.cell.getRowSpan();
                    this.paramForm.getQueryGrid().changeCellRowSpan(this.cell, (Integer)this.newValue);
                    if (!singleStep) {
                        break;
                    }
                }
                // The control's label takes priority; the button's text is used only when there is
                // no control, and with neither the case ends without change.
                case 3: {
                    if (this.cell.getCtrl() != null) {
                        this.oldValue = this.cell.getCtrl().getLabel();
                        this.cell.getCtrl().setLabel((String)this.newValue);
                        if (!singleStep) {
                            break;
                        }
                    }
                    if (this.cell.getBtn() != null) {
                        this.oldValue = this.cell.getBtn().getText();
                        this.cell.getBtn().setText((String)this.newValue);
                        if (!singleStep) {
                            break;
                        }
                    }
                    else {
                        break;
                    }
                }
                case 4: {
                    // Assumes a control exists; isValueChanged reports no change for this type
                    // when the control is null.
                    this.oldValue = this.cell.getCtrl().getCtrlType();
                    this.cell.getCtrl().setCtrlType((Integer)this.newValue);
                    if (!singleStep) {
                        break;
                    }
                }
                case 5: {
                    this.oldValue = this.cell.getContent();
                    this.cell.setContent(this.newValue);
                    break;
                }
            }
            // On the first run pending is false: spans reselect the cell, other types select a 1x1
            // range, the editor is marked dirty and pending is set. Later runs, such as redo, take
            // the else branch and derive dirty from undoHistoryChanged(false).
            if (!this.pending) {
                if (this.type == 1 || this.type == 2) {
                    this.cellSelection.clearSelection();
                    this.cellSelection.selectCell(this.cell.getColIdx(), this.cell.getRowIdx(), true);
                    if (singleStep) {
                        this.cellSelection.selectRange(this.cell.getColIdx(), this.cell.getRowIdx(), 1, 1);
                    }
                }
                else {
                    this.cellSelection.selectRange(this.cell.getColIdx(), this.cell.getRowIdx(), 1, 1);
                }
                this.editor.setDirty(true);
                this.pending = true;
                if (singleStep) {
                    this.cellSelection.clearSelection();
                    this.cellSelection.selectCell(this.cell.getColIdx(), this.cell.getRowIdx(), true);
                    this.editor.setDirty(this.undoHistoryChanged(false));
                }
            }
            else {
                this.cellSelection.clearSelection();
                this.cellSelection.selectCell(this.cell.getColIdx(), this.cell.getRowIdx(), true);
                this.editor.setDirty(this.undoHistoryChanged(false));
            }
            this.refreshPropertyView();
            // The user-defined flag is forced to true after every successful run.
            this.setUserDefined2(true);
            return Status.OK_STATUS;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
    }

    public IStatus redo(final IProgressMonitor progressMonitor, final IAdaptable adaptable) throws ExecutionException {
        return this.execute(progressMonitor, adaptable);
    }

    /**
     * Undo reads singleStep afresh, so a run and its undo follow the same fall-through only if the
     * flag has not changed in between.
     */
    public IStatus undo(final IProgressMonitor progressMonitor, final IAdaptable adaptable) throws ExecutionException {
        final boolean singleStep = ReportOperation.singleStep;
        try {
            // The cell is restored before the old value is written back over it.
            this.restoreCells(new QueryFormCell[] { this.cell });
            switch (this.type) {
                case 1: {
                    this.paramForm.getQueryGrid().changeCellColSpan(this.cell, (Integer)this.oldValue);
                    if (!singleStep) {
                        break;
                    }
                }
                case 2: {
                    this.paramForm.getQueryGrid().changeCellRowSpan(this.cell, (Integer)this.oldValue);
                    if (!singleStep) {
                        break;
                    }
                }
                case 3: {
                    if (this.cell.getCtrl() != null) {
                        this.cell.getCtrl().setLabel((String)this.oldValue);
                        if (!singleStep) {
                            break;
                        }
                    }
                    if (this.cell.getBtn() != null) {
                        this.cell.getBtn().setText((String)this.oldValue);
                        if (!singleStep) {
                            break;
                        }
                    }
                    else {
                        break;
                    }
                }
                case 4: {
                    this.cell.getCtrl().setCtrlType((Integer)this.oldValue);
                    if (!singleStep) {
                        break;
                    }
                }
                case 5: {
                    this.cell.setContent(this.oldValue);
                    break;
                }
            }
            // The autofill flag recorded at construction is written back only when it now differs.
            if (this.cell.isAutoFill() != this.wasAutoFill) {
                this.cell.setAutoFill(this.wasAutoFill);
            }
            this.cellSelection.clearSelection();
            this.cellSelection.selectCell(this.cell.getColIdx(), this.cell.getRowIdx(), true);
            // Undo passes true to undoHistoryChanged where execute passes false, and the result
            // sets the dirty flag.
            this.editor.setDirty(this.undoHistoryChanged(true));
            // Puts back the user-defined flag in place of the true that execute set.
            this.setUserDefined2(this.savedUserDefined);
            return Status.OK_STATUS;
        }
        catch (RuntimeException ex) {
            throw ex;
        }
    }

    private boolean isValueChanged(final Object o) {
        switch (this.type) {
            case 1: {
                // Spans are compared as unboxed ints, so an Integer equal to the current span
                // counts as no change.
                return this.cell.getColSpan() != (int)o;
            }
            case 2: {
                return this.cell.getRowSpan() != (int)o;
            }
            // Mirrors the label rule in execute: the control's label is checked first, then the
            // button's text, and with neither the result is false.
            case 3: {
                final String s = (String)o;
                if (this.cell.getCtrl() != null) {
                    return !s.equals(this.cell.getCtrl().getLabel());
                }
                return this.cell.getBtn() != null && !s.equals(this.cell.getBtn().getText());
            }
            case 5: {
                if (o instanceof String) {
                    final String s2 = (String)o;
                    // String content is compared with the cell's text, not its content object;
                    // when the text is null only a non-blank string counts as a change, so "  "
                    // gives false.
                    if (this.cell.getText() != null) {
                        return !s2.equals(this.cell.getText());
                    }
                    return s2.trim().length() > 0;
                }
                else {
                    // Non-string values are compared by identity, so an equal but distinct object
                    // still counts as a change.
                    return o != this.cell.getContent();
                }
            }
            case 4: {
                return this.cell.getCtrl() != null && this.cell.getCtrl().getCtrlType() != (int)o;
            }
            // Any type code outside 1 to 5 yields false, leaving the command not executable.
            default: {
                return false;
            }
        }
    }
}
