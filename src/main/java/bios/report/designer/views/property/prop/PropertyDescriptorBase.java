package bios.report.designer.views.property.prop;

/**
 * The base of the designer's own property descriptors: each creates its own cell editor.
 */
public class PropertyDescriptorBase extends BasicPropertyItem {

	public PropertyDescriptorBase(Object id, String displayName) {
		super(id, displayName);
	}
}
