package bios.report.hazelnut;

import bios.report.designer.core.RptFolder;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * An adapter class for reports
 * 
 */
public class ReportWorkbenchAdapter implements
		org.eclipse.ui.model.IWorkbenchAdapter {

	/**
	 * Get the immediate children for the folder
	 * 
	 * @param o
	 *            the object in question
	 * @return the immediate children
	 */
	@Override
	public Object[] getChildren(Object o) {
		return ((RptFolder) o).getChildren();
	}

	/**
	 * Get the image descriptor for the folder
	 * 
	 * @param o
	 *            the object in question
	 * @return the image descriptor
	 */
	@Override
	public org.eclipse.jface.resource.ImageDescriptor getImageDescriptor(
			Object o) {
		return ImageUtils.getImageDescriptor(strings[0]);
	}

	/**
	 * Get the label for the folder
	 * 
	 * @param o
	 *            the object in question
	 * @return the label
	 */
	@Override
	public String getLabel(Object o) {
		return strings[1];
	}

	/**
	 * Get the parent for the folder
	 * 
	 * @param o
	 *            the object in question
	 * @return the parent
	 */
	@Override
	public Object getParent(Object o) {
		return ((RptFolder) o).getHolder().getProject();
	}
	private static final String[] strings;
	static {
		String[] table = new String[2];
		char[] tmp = "".toCharArray();
		for (int index = 0, len = tmp.length; index < len; index++)
			tmp[index] ^= (index % 5 == 0 ? 69
					: (index % 5 == 1 ? 116 : (index % 5 == 2 ? 103
							: (index % 5 == 3 ? 81 : 48))));
		table[0] = new String(tmp).intern();

		tmp = "".toCharArray();
		for (int index = 0, len = tmp.length; index < len; index++)
			tmp[index] ^= (index % 5 == 0 ? 69
					: (index % 5 == 1 ? 116 : (index % 5 == 2 ? 103
							: (index % 5 == 3 ? 81 : 48))));
		table[1] = new String(tmp).intern();
		strings = table;

	}
}
