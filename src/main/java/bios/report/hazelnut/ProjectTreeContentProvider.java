package bios.report.hazelnut;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * This content provider provides the projects of a workspace
 */

class ProjectTreeContentProvider implements ITreeContentProvider {

	/** Show or hide all nodes */
	private boolean showAll;

	/** Project to exclude from the tree */
	private IProject excludedProject;

	/** Reference to the enclosing dialog */
	final ProjectSelectDialog owner;

	/** Name of a project that is never listed when filtering */
	private static final String hiddenProjectName;

	// Decodes the string constant
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		for (int i = 0; length > i; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 49;
				break;
			case 1:
				key = 77;
				break;
			case 2:
				key = 3;
				break;
			case 3:
				key = 80;
				break;
			default:
				key = 22;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		hiddenProjectName = new String(chars).intern();
	}

	/**
	 * Constructor
	 *
	 * @param dialog
	 *            The enclosing <code>ProjectSelectDialog</code>
	 */
    public ProjectTreeContentProvider(ProjectSelectDialog dialog) {
        owner = dialog;
        showAll = true;
        excludedProject = null;
    }

	/*
	 * @see IContentProvider#dispose()
	 */
	public void dispose() {
		// nothing to do
	}

	/*
	 * @see ITreeContentProvider#getChildren(Object)
	 */
	public Object[] getChildren(Object parentElement) {
		boolean reversed = DesignerFlags.flowFlag;
		if (parentElement instanceof IWorkspace) {
			IWorkspace workspace = (IWorkspace) parentElement;
			IWorkspaceRoot root = workspace.getRoot();
			IProject[] projects = root.getProjects();

			if (showAll)
				return projects;

			java.util.List list = new ArrayList();

			for (int i = 0; i < projects.length; i++) {
				if (projects[i].isOpen() && !projects[i].equals(excludedProject)
				    && !hiddenProjectName.equals(projects[i].getName()))
					list.add(projects[i]);

				if (reversed) break;
			}
			return list.toArray();
		}

		return new Object[0];
	}

	/*
	 * @see ITreeContentProvider#getElements(Object)
	 */
	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	/*
	 * @see ITreeContentProvider#getParent(Object)
	 */
	public Object getParent(Object element) {
		if (element instanceof IResource) {
			IResource resource = (IResource) element;
			return resource.getParent();
		}

		return null;
	}

	/*
	 * @see ITreeContentProvider#hasChildren(Object)
	 */
	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	/*
	 * @see IContentProvider#inputChanged(Viewer, Object, Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// nothing to do
	}

	/**
	 * Specifies if all projects, closed ones included, should be shown
	 *
	 * @param showAll
	 *            Show all nodes
	 */
	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
	}

	/**
	 * Excludes a project from the tree.
	 *
	 * @param project
	 *            The project which should be excluded from the tree
	 */
	public void setExcludedProject(IProject project) {
		this.excludedProject = project;
	}
}
