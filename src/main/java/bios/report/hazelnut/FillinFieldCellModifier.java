/*
 * Lets the fill-in field table edit only its second column, the source cell of a FillinField. A
 * null cell is offered to the editor as an empty string, and what the user types is stored
 * trimmed, with null stored as empty. The whole viewer is then refreshed so the row shows the new
 * cell.
 */
package bios.report.hazelnut;

import bios.report.core.model.fillin.FillinField;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.Item;

/** Edits the cell a table field of a fill-in operation takes its value from (the second column). */
class FillinFieldCellModifier implements ICellModifier {

	final CheckTreePanel owner;
	final CheckboxTableViewer viewer;

	FillinFieldCellModifier(CheckTreePanel owner, CheckboxTableViewer viewer) {
		this.owner = owner;
		this.viewer = viewer;
	}

	public boolean canModify(Object element, String property) {
		// Relies on the viewer having at least two column properties; any other property makes the
		// cell read-only.
		return viewer.getColumnProperties()[1].equals(property);
	}

	public Object getValue(Object element, String property) {
		String cell = ((FillinField) element).getCell();
		return cell == null ? "" : cell;
	}

	public void modify(Object element, String property, Object value) {
		// The editor may hand over the table Item rather than the row object, so the FillinField
		// is taken from the item's data in that case.
		Object field = element instanceof Item ? ((Item) element).getData() : element;
		((FillinField) field).setCell(value == null ? "" : value.toString().trim());
		viewer.refresh();
	}
}
