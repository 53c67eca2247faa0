/*
 * Labels each entry of the PropertyEditorDialog's table with its ParamDraft name, giving the same
 * text in every column and no image.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/** The names of a PropertyEditorDialog's entries. */
class TableLabelProvider2 extends LabelProvider implements ITableLabelProvider {
	final PropertyEditorDialog dialog;

	TableLabelProvider2(PropertyEditorDialog dialog) {
		this.dialog = dialog;
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	public String getColumnText(Object element, int columnIndex) {
		// The cast requires the viewer's input to hold only ParamDraft elements.
		return ParamDraft.getName((ParamDraft) element);
	}
}
