/*
 * Filter for the projects viewer that hides projects whose name equals texts[1] and folders whose
 * name equals texts[0]; every other element is kept. Names are compared exactly with equals, so a
 * name that differs only in case counts as different.
 */
package bios.report.designer.views.project;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

class ProjectFilter extends ViewerFilter {

  ProjectFilter(ProjectsView projectsview) {
    super();
    view = projectsview;
  }

  /**
   * Only the element obj1 is examined; the viewer and parent are ignored. A project or folder
   * whose name is null is kept, since equals on a non-null string returns false for null.
   */
  public boolean select(Viewer viewer, Object obj, Object obj1) {
    if (obj1 instanceof IProject) {
      String s = ((IProject) obj1).getName();
      return !texts[1].equals(s);
    }
    if (obj1 instanceof IFolder) {
      IFolder ifolder = (IFolder) obj1;
      return !texts[0].equals(ifolder.getName());
    } else {
      return true;
    }
  }

  final ProjectsView view;

  /**
   * Built once at class load: each character of each entry is XORed with a key picked by its index
   * modulo 5.
   */
  private static final String[] texts;

  static {
    String[] encoded = { "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char ac[] = encoded[n].toCharArray();
      int i = ac.length;
      for (int j = 0; i > j; j++) {
        char c = ac[j];
        int l = j % 5;
        int k;
        switch (l) {
          case 0:
            k = 79;
            break;
          case 1:
            k = 85;
            break;
          case 2:
            k = 122;
            break;
          case 3:
            k = 38;
            break;
          default:
            k = 86;
            break;
        }
        ac[j] = (char) (c ^ k);
      }
      decoded[n] = (new String(ac)).intern();
    }
    texts = decoded;
  }
}
