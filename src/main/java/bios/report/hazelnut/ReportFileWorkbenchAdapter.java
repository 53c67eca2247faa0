package bios.report.hazelnut;

import bios.report.designer.core.ReportFile;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * A business-model file in the projects tree, labelled with its model's name.
 */
public class ReportFileWorkbenchAdapter implements IWorkbenchAdapter {

	// icon path, hidden like the designer's other icon paths
	private static final String ICON = "";

	public Object[] getChildren(Object o) {
		return new Object[0];
	}

	public ImageDescriptor getImageDescriptor(Object o) {
		return ImageUtils.getImageDescriptor(ICON);
	}

	public String getLabel(Object o) {
		ReportFile file = (ReportFile) o;
		return file.getModel() == null ? "" : file.getModel().getName();
	}

	public Object getParent(Object o) {
		return ((ReportFile) o).getParent();
	}
}
