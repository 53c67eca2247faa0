/*
 * Undoable command that sets one property on the editor's selected grid cell. When several cells
 * are selected and the property id is not 0, it sets that property on every selected cell instead.
 * The constructor snapshots the old values, execute writes the new value and clears the primary
 * cell's image, and undo restores the snapshots. Subclasses supply applyChange for the first run
 * and refreshState for later runs. The editor's dirty flag is set on the first execution and
 * afterwards follows checkHistoryIndex.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public abstract class AbstractPropertyCommand extends CellSpanOperation {
	protected GridCell target;
	protected GridCell[] extraTargets;
	protected String[] oldValues;
	protected int propId;
	protected String originalValue;
	protected String newValue;
	protected boolean applyToAll;
	
	private boolean initialized = false;
	
	public AbstractPropertyCommand(ReportEditor editor, int propId, String value) {
		super("", editor);
		target = editor.getSelectedCell();
		// With no selected cell, the command is marked not executable and every other field is
		// left unset.
		if (target == null) {
			executable = false;
			return;
		}
		
		extraTargets = editor.getSelectedCells();
		this.propId = propId;
		newValue = value;
		originalValue = target.getPropValue(propId);
		applyToAll = isMultiTarget();
		if (applyToAll) {
			// One saved value per selected cell, index-aligned with extraTargets so that undo can
			// restore each cell separately.
			oldValues = new String[extraTargets.length];
			for (int i=0; i<extraTargets.length; i++) {
				oldValues[i] = extraTargets[i].getPropValue(propId);
			}
			return;
		}
		
		// Only single-target commands reach this check: setting the value the cell already holds
		// makes the command not executable.
		if (originalValue.equals(value)) {
			executable = false;
		}
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		if (applyToAll) {
			for (int i=0; i<extraTargets.length; i++) {
				extraTargets[i].setPropValue(propId, newValue);
			}
		}
		else {
			target.setPropValue(propId, newValue);
		}
		
		if (target.getImage() != null) {
			target.setImage(null);
		}
		// The first execution runs applyChange and marks the editor dirty unconditionally; redo
		// re-enters here with initialized true and only refreshes.
		if (!initialized) {
			applyChange();
			editor.setDirty(true);
			initialized = true;
		}
		else {
			refreshState();
			editor.setDirty(checkHistoryIndex(false));
		}
		return Status.OK_STATUS;
	}

	public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		return execute(monitor, info);
	}


	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		if (applyToAll) {
			for (int i=0; i<extraTargets.length; i++) {
				extraTargets[i].setPropValue(propId, oldValues[i]);
			}
		}
		else {
			target.setPropValue(propId, originalValue);
		}
		
		if (target.getImage() != null) {
			target.setImage(null);
		}
		refreshState();
		editor.setDirty(checkHistoryIndex(true));
		return Status.OK_STATUS;
	}
	
	/**
	 * Property id 0 always goes to the primary cell only, even when more than one cell is
	 * selected.
	 */
	private boolean isMultiTarget() {
		if (extraTargets.length > 1) {
			switch (this.propId) {
				case 0:
					return false;
				default:
					return true;
			}
		}
		return false;
	}
	
	protected abstract void applyChange();
	protected abstract void refreshState();
}
