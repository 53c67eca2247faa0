/*
 * Feeds a JFace tree viewer from the workspace: the input project's folders form the top level,
 * and expanding a folder lists the files inside it whose extension equals a fixed string.
 * getElements and getChildren both go through filterResources, with kind 0 for folders and kind 1
 * for files. Any exception thrown while reading members is swallowed and becomes an empty result
 * or false.
 */
package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

class ProjectTreeContentProvider2 implements ITreeContentProvider {
	final FolderPickerDialog owner;
	/**
	 * Private, so other classes in the package create instances through the constructor that takes
	 * a ProviderAccessTag.
	 */
	private ProjectTreeContentProvider2(FolderPickerDialog param) {
		owner = param;
	}

	public Object[] getChildren(Object object) {
		if (object instanceof IFolder) {
			try {
				return filterResources(((IFolder) object).members(), 1);
			}
			catch (Exception e){}
		}
		return new Object[0];
	}

	public Object getParent(Object object) {
		return ((IResource) object).getParent();
	}

	public boolean hasChildren(Object object) {
		if (object instanceof IFolder) {
			try {
				// members() can throw, for example for a folder that is not accessible; the catch
				// below turns that into false.
				final IResource[] array = ((IFolder) object).members();
				return array == null ? false : array.length > 0;
			}
			catch (Exception e) {}
		}
		return false;
	}

	public Object[] getElements(Object object) {
		// The input must be an IProject; any other type throws ClassCastException here, outside
		// the try block.
		final IProject project = (IProject) object;
		try {
			return filterResources(project.members(IContainer.INCLUDE_TEAM_PRIVATE_MEMBERS), 0);
		}
		catch (Exception e){}
		return new Object[0];
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldObject, Object newObject) {
	}

	// kind 0 keeps folders, kind 1 keeps files with the expected extension
	private Object[] filterResources(IResource[] resources, int kind) {
		// When ExpressionBuilderDialog.suppressed is set, the loop below stops after the first
		// resource, so at most one entry is returned.
		boolean debug = ExpressionBuilderDialog.suppressed;
		if (resources != null && resources.length > 0) {
			final List list = new ArrayList();
			int limit = 0;
			while (limit < resources.length) {
				boolean added = false;
				if (kind == 0 && resources[limit] instanceof IFolder) {
					list.add(resources[limit]);
					added = !debug;
				}
				// added keeps a resource that was just taken as a folder from being tested again
				// as a file. The constant is the receiver of equals, so a file with no extension
				// (getFileExtension returns null) does not match.
				if (!added && kind == 1 && resources[limit] instanceof IFile &&
						strings.equals(((IFile) resources[limit]).getFileExtension())) {
					list.add(resources[limit]);
				}
				++limit;
				if (debug) {
					break;
				}
			}
			return list.toArray();
		}
		return new Object[0];
	}

	ProjectTreeContentProvider2(FolderPickerDialog param, ProviderAccessTag tag) {
		this(param);
	}

	/**
	 * Built once at class load: each character of a literal is XOR-ed with one of five keys,
	 * chosen by its index modulo 5.
	 */
	private static final String strings;
	static {
		String tmp = "";
		char[] tmpArray = tmp.toCharArray();
		int length = tmpArray.length;
		for (int i = 0; i < length; i++) {
			char c = tmpArray[i];
			char cc;
			switch (i % 5) {
			case 0:
				cc = (char) (c ^ 'c');
				break;
			case 1:
				cc = (char) (c ^ '0');
				break;
			case 2:
				cc = (char) (c ^ ';');
				break;
			case 3:
				cc = (char) (c ^ 'E');
				break;
			default:
				cc = (char) (c ^ '6');
				break;
			}
			tmpArray[i] = cc;
		}
		tmp = new String(tmpArray).intern();
		strings = tmp;
	}
}
