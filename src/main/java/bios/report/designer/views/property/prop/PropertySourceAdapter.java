/*
 * Wraps a PropertySource so the platform property sheet can use it, passing each call straight to
 * the wrapped source.
 */
package bios.report.designer.views.property.prop;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Shows a {@link PropertySource} to the platform's property sheet.
 */
class PropertySourceAdapter implements IPropertySource {
	private final PropertySource source;

	PropertySourceAdapter(PropertySource source) {
		this.source = source;
	}

	@Override
	public Object getEditableValue() {
		return source.getValueOwner();
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		return source.getDescriptors();
	}

	@Override
	public Object getPropertyValue(Object id) {
		return source.getValue(id);
	}

	@Override
	public boolean isPropertySet(Object id) {
		// The sheet asks whether a value is set, while the source answers whether the value is the
		// default, so the answer is inverted.
		return !source.isDefaultValue(id);
	}

	@Override
	public void resetPropertyValue(Object id) {
		source.resetValue(id);
	}

	@Override
	public void setPropertyValue(Object id, Object value) {
		source.setValue(id, value);
	}
}
