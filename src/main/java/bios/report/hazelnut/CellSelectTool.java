/*
 * Re-selects table cells after a property change. applyChange repaints each affected cell one at a
 * time. refreshState clears the grid selection, selects the cached cell coordinates, moves focus
 * to the primary target and refreshes the view. Both methods read the target, extraTargets and
 * applyToAll state inherited from AbstractPropertyCommand, so that state must be set before either
 * runs.
 */
package bios.report.hazelnut;

import bios.report.designer.editors.ReportEditor;

import org.eclipse.swt.graphics.Point;

public class CellSelectTool extends AbstractPropertyCommand {
	
	/**
	 * Built once by getCellPoints and reused on later refreshes, so targets changed after the
	 * first refresh are not picked up.
	 */
	private Point[] cellPoints;
	
	public CellSelectTool(ReportEditor editor, int type, String propertyName) {
		super(editor, type, propertyName);
	}

	@Override
	protected void applyChange() {
		if (applyToAll) {
			for(int k = 0; k < extraTargets.length; k++) {
				// Each redraw covers a one-cell area at the target's column and row.
				selection.redraw(
					extraTargets[k].getColIndex(),
					extraTargets[k].getRowIndex(),
					1,
					1);
				if (CellSpanOperation.instanceCount != 0) {
					break;
				}
			}
			if (CellSpanOperation.instanceCount == 0) {
				return;
			}
		}
		// Repaints the primary target with the same one-cell area.
		selection.redraw(target.getColIndex(), target.getRowIndex(), 1, 1);
	}

	@Override
	protected void refreshState() {
		selection.clearSelection();
		selection.select(getCellPoints(), true);
		selection.setFocusCell(target.getColIndex(), target.getRowIndex());
		refreshView();
	}
	
	/**
	 * Lazily builds the point list with the column as x and the row as y. With applyToAll it takes
	 * one point per extra target, and otherwise a single point for target. The result is cached in
	 * cellPoints.
	 */
	private Point[] getCellPoints() {
		if (cellPoints == null) {
			if (applyToAll) {
				cellPoints = new Point[extraTargets.length];
				for(int i = 0; i < extraTargets.length; i++) {
					cellPoints[i] = new Point(
						extraTargets[i].getColIndex(),
						extraTargets[i].getRowIndex());
					if (CellSpanOperation.instanceCount != 0) {
						break;
					}
				}
				if (CellSpanOperation.instanceCount == 0) {
					return cellPoints;
				}
			}
			cellPoints = new Point[] {new Point(
				target.getColIndex(),
				target.getRowIndex())
			};
		}
		return cellPoints;
	}
}
