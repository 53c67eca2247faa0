/*
 * Hides from a viewer any workspace project whose name equals one fixed decoded string, and lets
 * every other element through, whether it is a project or not.
 */
package bios.report.designer.wizard.bizmodel;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

class ProjectFilter extends ViewerFilter {

	final ClassNamePage page;

	/**
	 * The match is an exact, case-sensitive equals against IProject.getName. The string is decoded
	 * once, when the class loads.
	 */
	private static final String excludedProjectName = decode("");

	ProjectFilter(ClassNamePage page) {
		this.page = page;
	}

	// Decodes a string stored in XOR-scrambled form.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 19;
				break;
			case 1:
				key = 14;
				break;
			case 2:
				key = 43;
				break;
			case 3:
				key = 42;
				break;
			default:
				key = 1;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public boolean select(Viewer viewer, Object parentElement, Object element) {
		if (element instanceof IProject) {
			// equals is called on the constant, so a null project name gives no
			// NullPointerException; the project simply stays visible.
			return !excludedProjectName.equals(((IProject) element).getName());
		} else {
			return true;
		}
	}

}
