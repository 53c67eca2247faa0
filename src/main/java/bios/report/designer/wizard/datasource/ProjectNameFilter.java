/*
 * Viewer filter that hides a single project with a fixed decoded name, while letting every other
 * element, project or not, through.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

class ProjectNameFilter extends ViewerFilter {
	final DataSourcePage page;
	
	private static final String excludedProjectName;

	static {
		excludedProjectName = decode("");
	}

	// strings are stored XOR-masked with a five-value repeating key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 88;
				break;
			case 1:
				key = 65;
				break;
			case 2:
				key = 15;
				break;
			case 3:
				key = 19;
				break;
			default:
				key = 46;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

  	ProjectNameFilter(final DataSourcePage page) {
  		this.page = page;
  	}
	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// Only IProject elements are compared by name.
		if (element instanceof IProject) {
			return !excludedProjectName.equals(((IProject) element)
					.getName());
		}
		return true;
	}

}
