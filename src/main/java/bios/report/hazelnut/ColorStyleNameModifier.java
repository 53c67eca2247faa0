/*
 * Lets users rename chart colour styles directly in the table. Every cell is editable, the editor
 * starts from the style's current name, and a committed edit renames the style. After each edit
 * the viewer is refreshed and the dialog's button 0 is enabled only while the dialog's style check
 * passes.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartColorStyle;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableItem;

class ColorStyleNameModifier implements ICellModifier {
    private Viewer viewer = null;
    final ChartColorStyleDialog dialog;

    public ColorStyleNameModifier(ChartColorStyleDialog dialog, Viewer viewer) {
        this.dialog = dialog;
        this.viewer = viewer;
    }

    public boolean canModify(Object element, String property) {
        return true;
    }

    public Object getValue(Object element, String property) {
        return ((ChartColorStyle)element).getName();
    }

    /**
     * JFace passes the table item, not the model element, to `modify`, so the style is read from
     * the item's data.
     */
    public void modify(Object element, String property, Object value) {
        ((ChartColorStyle)((TableItem)element).getData()).setName(value.toString());
        this.viewer.refresh();
        // Runs after the rename so the check sees the new name, for example disabling the button
        // when a name stops passing.
        ChartColorStyleDialog.findDialogButton(this.dialog, 0).setEnabled(ChartColorStyleDialog.checkStyles(this.dialog));
    }
}
