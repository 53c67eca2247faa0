/*
 * Feeds a JFace tree from the file system: the input is a path string whose listing gives the top
 * elements, each child list comes from File.listFiles filtered by a DirectoryFilter built on the
 * owning FileBrowser, and parents come from File.getParentFile.
 */
package bios.report.hazelnut;

import java.io.File;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

class FileTreeContentProvider implements ITreeContentProvider {
	public Object[] getChildren(Object o) {
		return ((File) o).listFiles(new DirectoryFilter(owner, null));
	}

	public Object[] getElements(Object o) {
		return new File((String) o).listFiles(new DirectoryFilter(owner, null));
	}

	public Object getParent(Object o) {
		return ((File) o).getParentFile();
	}

	public boolean hasChildren(Object o) {
		// listFiles gives null when the element cannot be listed, which counts as no children.
		Object charArray[] = getChildren(o);
		return charArray == null ? false : charArray.length > 0;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
	
	final FileBrowser owner;
	
	private FileTreeContentProvider(FileBrowser o)
	{
		owner = o;
	}
	
	 FileTreeContentProvider(FileBrowser o,NewFolderListener p){
		this(o);
	}
}
