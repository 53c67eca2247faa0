/*
 * Describes a property edited with a read-only combo box, whose value is the index of the chosen
 * string, and labels that index with the string.
 */
package bios.report.designer.views.property.prop;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * A property chosen from a list; its value is the index of the choice (an Integer).
 */
public class ChoicePropertyItem extends BasicPropertyItem {
	private final String[] choices;

	public ChoicePropertyItem(Object id, String displayName, String[] choices) {
		super(id, displayName);
		this.choices = choices;
		setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof Integer) {
					int index = ((Integer) element).intValue();
					// An out-of-range index, such as 3 when there are three choices, or a value
					// that is not an Integer is shown through toString, and null is shown as
					// empty.
					if (index >= 0 && index < ChoicePropertyItem.this.choices.length)
						return ChoicePropertyItem.this.choices[index];
				}
				return element == null ? "" : element.toString();
			}
		});
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		// READ_ONLY limits the user to the given strings, and ComboBoxCellEditor's value is an
		// Integer index, the same form the label provider reads.
		CellEditor editor = new ComboBoxCellEditor(parent, choices, SWT.READ_ONLY);
		if (getValidator() != null)
			editor.setValidator(getValidator());
		return editor;
	}
}
