/*
 * Editor input that loads a ReportModel through ReportReader at construction time, from either an
 * EFS file store or a workspace IFile. The name and tooltip come from whichever source is set,
 * with the workspace file preferred. The input always reports that it exists and offers no image,
 * persistence element or adapter.
 */
package bios.report.hazelnut;

import java.io.InputStream;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class ReportEditorInput implements IEditorInput {
	private ReportModel model;
	private IFileStore fileStore;
	private IFile file;
	public static int sourceKind;

	/**
	 * A null store is rejected. A failed read is printed and swallowed, leaving model null, so
	 * callers of getModel must allow for that.
	 */
	public ReportEditorInput(IFileStore fileStore) {
		if (fileStore == null)
			throw new IllegalArgumentException();
		this.fileStore = fileStore;
		try {
			InputStream is = fileStore.openInputStream(EFS.NONE, null);
			model = ReportReader.read(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the file-store constructor, a failed read here is rethrown as a RuntimeException that
	 * carries the cause.
	 */
	public ReportEditorInput(IFile file) {
		if (file == null)
			throw new IllegalArgumentException();
		this.file = file;
		try {
			InputStream is = file.getContents();
			model = ReportReader.read(is);
			is.close();
		} catch (Exception e) {
			throw new RuntimeException(message, e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IEditorInput#exists()
	 */
	public boolean exists() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IEditorInput#getName()
	 */
	@Override
	public String getName() {
		// The workspace file's name wins over the file store's; with neither set, the name is
		// empty.
		try {
			if (file != null)
				return file.getName();
		} catch (IllegalArgumentException e) {
			throw e;
		}
		try {
			if (fileStore != null)
				return fileStore.getName();
		} catch (IllegalArgumentException e) {
			throw e;
		}
		return "";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IEditorInput#getPersistable()
	 */
	public IPersistableElement getPersistable() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.IEditorInput#getToolTipText()
	 */
	public String getToolTipText() {
		// Uses the same source order as getName.
		try {
			if (file != null)
				return file.getName();
		} catch (IllegalArgumentException e) {
			throw e;
		}
		try {
			if (fileStore != null)
				return fileStore.getName();
		} catch (IllegalArgumentException e) {
			throw e;
		}
		return "";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {
		return null;
	}

	public IFileStore getFileStore() {
		return fileStore;
	}

	public IFile getFile() {
		return file;
	}

	public ReportModel getModel() {
		return model;
	}

	/**
	 * Replacing the store does not reload the model; only the reference changes, and a null store
	 * fails the assertion.
	 */
	public void setFileStore(IFileStore fileStore) {
		Assert.isNotNull(fileStore);
		this.fileStore = fileStore;
	}

	/**
	 * The static block builds message by XOR-ing each character with a key chosen by its index mod
	 * 5.
	 */
	private static final String message;
	static {
		String scrambled = "\u8BB7\u53AF\u6A76\u675B\u658C\u4EBA\u5183\u954E";
		char[] cs = scrambled.toCharArray();
		for (int i = 0; i < cs.length; ++i) {
			char c = cs[i];
			cs[i] = (char) (c ^ ((i % 5 == 0) ? 'L' : ((i % 5 == 1) ? 'y'
					: ((i % 5 == 2) ? 'W' : ((i % 5 == 3) ? '$' : '\013')))));
		}
		String s = new String(cs).intern();
		message = s;
	}
}
