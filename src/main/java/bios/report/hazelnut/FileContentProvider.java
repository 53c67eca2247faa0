package bios.report.hazelnut;

import java.io.File;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/** The file list of FileBrowser: the report files of the folder chosen in its tree. */
class FileContentProvider implements IStructuredContentProvider {

	final FileBrowser owner;

	private FileContentProvider(FileBrowser owner) {
		this.owner = owner;
	}

	FileContentProvider(FileBrowser owner, NewFolderListener helper) {
		this(owner);
	}

	public Object[] getElements(Object input) {
		if (!(input instanceof File))
			return new Object[0];
		File[] files = ((File) input).listFiles(new ReportFileFilter());
		return files == null ? new Object[0] : files;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
