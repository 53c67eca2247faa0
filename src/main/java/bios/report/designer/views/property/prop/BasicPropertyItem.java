package bios.report.designer.views.property.prop;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * A property of the property view, read-only unless a subclass creates a cell editor. Subclasses
 * override one of {@link #createPropertyEditor}, {@link #createCellEditor} or {@link #createEditor}.
 * {@link #getValue()} is the property's id, which some editors are created with.
 */
public class BasicPropertyItem extends PropertyDescriptor implements PropertyItem {
	public BasicPropertyItem(Object id, String displayName) {
		super(id, displayName);
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		return createCellEditor(parent);
	}

	public CellEditor createCellEditor(Composite parent) {
		return createEditor(parent);
	}

	public CellEditor createEditor(Composite parent) {
		return super.createPropertyEditor(parent);
	}

	public Object getValue() {
		return getId();
	}

	public ICellEditorValidator getCellValidator() {
		return getValidator();
	}

	public ICellEditorValidator getEditorValidator() {
		return getValidator();
	}

	public void applyLabelProvider(ILabelProvider provider) {
		setLabelProvider(provider);
	}

	public void installLabelProvider(ILabelProvider provider) {
		setLabelProvider(provider);
	}

	public void assignLabelProvider(ILabelProvider provider) {
		setLabelProvider(provider);
	}
}
