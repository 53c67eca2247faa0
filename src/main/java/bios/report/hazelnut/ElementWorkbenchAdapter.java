/*
 * Supplies the Eclipse workbench with the tree children, parent, label and icon of a ReportFolder.
 * Children are the folder's reports and the parent is the project of the folder's owner. Label and
 * image key are fixed stored strings, so every folder shows the same text and icon.
 */
package bios.report.hazelnut;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

import bios.report.designer.core.ReportFolder;

public class ElementWorkbenchAdapter implements IWorkbenchAdapter{

	private static final String[] strings;	
	
	// XOR-decodes an obfuscated string literal
	static private String decode(String src) {
		char[] dst = src.toCharArray();		
		for (int i=0, len=dst.length; i < len; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 16; break;
			case 1: key = 17; break;
			case 2: key = 126; break;
			case 3: key = 124; break;
			default: key = 43; break;
			}
			dst[i] ^= key;
		}		
		return new String(dst).intern();
	}
	
	static {
		strings = new String[] {
			decode(""),
			decode(""),
		};	
	}
	
	public Object[] getChildren(Object arg0) {
		// The argument must be a ReportFolder; any other object fails with ClassCastException.
		ReportFolder rf=(ReportFolder) arg0;
		return rf.getReports();
	}

	public ImageDescriptor getImageDescriptor(Object arg0){
		// The argument is ignored.
		return ImageUtils.getImageDescriptor(strings[1]);
	}

	public String getLabel(Object arg0)		{
		return strings[0];
	}

	public Object getParent(Object arg0) 		{
		ReportFolder rf=(ReportFolder) arg0;
		return rf.getOwner().getProject();
	}
}
