/*
 * Workbench adapter for IFile elements. Files are leaves with no children, and a file's parent is
 * its container. An image and a label are returned only for files whose extension equals
 * fileConfig[0]; other files get null for both.
 */
package bios.report.hazelnut;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class FileWorkbenchAdapter implements IWorkbenchAdapter {
    public Object[] getChildren(Object element) {
        return new Object[0];
    }
    
    public ImageDescriptor getImageDescriptor(Object object) {
        IFile file = (IFile) object;
        if (file.getFileExtension().equals(fileConfig[0])) {
            return ImageUtils.getImageDescriptor(fileConfig[1]);
        }
        return null;
    }
    
    public String getLabel(Object object) {
        IFile file = (IFile) object;
        if (file.getFileExtension().equals(fileConfig[0])) {
            return file.getName();
        }
        return null;
    }
    
    public Object getParent(Object object) {
        IFile file = (IFile) object;
        return file.getParent();
    }

    /**
     * Index 0 is the extension to match, and index 1 is the key passed to ImageUtils for the image
     * descriptor.
     */
    private static final String[] fileConfig = new String[] {
        "".intern(),
        "".intern(),
    };
}
