package bios.report.designer.views.property.prop;

/**
 * An object whose properties the property view shows and edits (see {@link PropertySourceAdapter}).
 */
public interface PropertySource {

	public PropertyItem[] getDescriptors();

	public Object getValue(Object id);

	public void setValue(Object id, Object value);

	public void resetValue(Object id);

	public boolean isDefaultValue(Object id);

	/** The object whose values these are. */
	public Object getValueOwner();
}
