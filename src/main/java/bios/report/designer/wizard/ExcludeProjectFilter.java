/*
 * Tree viewer filter that hides the project whose name equals excludedName and lets every other
 * element through, folders and non-project objects included.
 */
package bios.report.designer.wizard;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

class ExcludeProjectFilter extends ViewerFilter {
	final ContainerSelectionComposite panel;
	/**
	 * Final and static, so it is set exactly once by the static initializer at the end of the
	 * class.
	 */
	private final static String excludedName;
	
	ExcludeProjectFilter(ContainerSelectionComposite panel){
		this.panel = panel;
	}
	public boolean select(Viewer viewer, Object parent, Object element) {
		if (element instanceof IProject) {
			// Name match is exact and case-sensitive via String.equals.
			return !excludedName.equals(((IProject) element).getName());
		}
		return true;
	}
	static{  char[] chars = "".toCharArray();  int __cl = chars.length;  for (int i = 0; __cl > i; i++) {  char ch = chars[i];  char eu;  switch (i  %  5) {  case 0:  eu = 88;  break;  case 1:  eu = 74;  break;  case 2:  eu = 94;  break;  case 3:  eu = 3;  break;  default:  eu = 87;  }  chars[i] = (char) (ch ^ eu);  }  excludedName = new String(chars).intern(); }
}
