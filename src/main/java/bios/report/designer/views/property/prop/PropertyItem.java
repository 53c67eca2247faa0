package bios.report.designer.views.property.prop;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * One property a {@link PropertySource} offers in the property view.
 */
public interface PropertyItem extends IPropertyDescriptor {
}
