/*
 * Describes a property edited in a plain TextCellEditor, which gets the descriptor's validator
 * whenever one is set.
 */
package bios.report.designer.views.property.prop;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * A property edited as plain text.
 */
public class TextPropertyItem extends BasicPropertyItem {

	public TextPropertyItem(Object id, String displayName) {
		super(id, displayName);
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		CellEditor editor = new TextCellEditor(parent);
		if (getValidator() != null)
			editor.setValidator(getValidator());
		return editor;
	}
}
