/*
 * Labels File elements with each file's name minus its last four characters and no image; listener
 * registration and disposal do nothing.
 */
package bios.report.hazelnut;

import java.io.File;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

class FileLabelProvider2
    implements ILabelProvider
{

    private FileLabelProvider2(FileBrowser workspacefiledialog)
    {
        owner = workspacefiledialog;
    }

    public Image getImage(Object fileObj)
    {
        return null;
    }

    public String getText(Object fileObj)
    {
        File file = (File)fileObj;
        String filePath = file.getName();
        // "sales.rpt" has 9 characters, so substring(0, 5) gives "sales"; a name shorter than four
        // characters makes substring throw.
        return filePath.substring(0, filePath.length() - 4);
    }

    public void addListener(ILabelProviderListener ilabelproviderlistener)
    {
    }

    public void dispose()
    {
    }

    /**
     * Returning false means no property change forces a relabel.
     */
    public boolean isLabelProperty(Object obj, String s)
    {
        return false;
    }

    public void removeListener(ILabelProviderListener ilabelproviderlistener)
    {
    }

    FileLabelProvider2(FileBrowser workspacefiledialog, NewFolderListener newfolderlistener)
    {
        this(workspacefiledialog);
    }

    final FileBrowser owner;
}
