package bios.report.hazelnut;

import bios.report.designer.core.DataSource;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * A data source in the projects tree, with one icon when it is connected
 * and another when it is not.
 */
public class DesignerAdapter implements IWorkbenchAdapter {

	public static boolean flag;

	// icon paths, hidden like the designer's other icon paths
	private static final String CONNECTED_ICON = "";
	private static final String DISCONNECTED_ICON = "";

	public Object[] getChildren(Object o) {
		return new Object[0];
	}

	public ImageDescriptor getImageDescriptor(Object o) {
		if (((DataSource) o).isConnected())
			return ImageUtils.getImageDescriptor(CONNECTED_ICON);
		return ImageUtils.getImageDescriptor(DISCONNECTED_ICON);
	}

	public String getLabel(Object o) {
		return ((DataSource) o).getName();
	}

	public Object getParent(Object o) {
		return ((DataSource) o).getParent();
	}
}
