package bios.report.designer.views.property.prop;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * The property page of one report editor, shown by the {@link ReportPropertyView}: a property sheet
 * over the editor's selection, for selected objects that are {@link PropertySource}s (or adapt to a
 * platform property source).
 */
public class PropertyPageAdapter extends PropertySheetPage implements PropertyAdaptable {

	public PropertyPageAdapter() {
		setPropertySourceProvider(new IPropertySourceProvider() {
			@Override
			public IPropertySource getPropertySource(Object object) {
				if (object instanceof PropertySource)
					return new PropertySourceAdapter((PropertySource) object);
				if (object instanceof IPropertySource)
					return (IPropertySource) object;
				return Platform.getAdapterManager().getAdapter(object, IPropertySource.class);
			}
		});
	}

	/** Shows the values again, after a command changed them. */
	@Override
	public void refresh() {
		if (getControl() != null && !getControl().isDisposed())
			super.refresh();
	}
}
