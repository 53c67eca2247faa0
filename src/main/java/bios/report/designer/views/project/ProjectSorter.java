/*
 * Sorter for the projects viewer that puts folders before files, then puts ReportFolder and
 * RptFolder elements after other elements, and otherwise falls back to ViewerSorter's default
 * comparison.
 */
package bios.report.designer.views.project;

import bios.report.designer.core.ReportFolder;
import bios.report.designer.core.RptFolder;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

class ProjectSorter extends ViewerSorter {

  ProjectSorter(ProjectsView projectsview) {
    super();
    view = projectsview;
  }

  /**
   * Checks run in order and the first decisive one wins. For example, a file against a folder
   * returns 1 at once, so the ReportFolder and RptFolder tests are never reached for that pair. A
   * file against a file falls through to the later checks.
   */
  public int compare(Viewer viewer, Object obj, Object obj1) {
    if (obj instanceof IFile) {
      if (obj1 instanceof IFolder) {
        return 1;
      }
    } else if (obj instanceof IFolder && obj1 instanceof IFile) {
      return -1;
    }
    if (obj instanceof ReportFolder && !(obj1 instanceof ReportFolder)) {
      return 1;
    }
    if (!(obj instanceof ReportFolder) && obj1 instanceof ReportFolder) {
      return -1;
    }
    if (obj instanceof RptFolder && !(obj1 instanceof RptFolder)) {
      return 1;
    }
    if (!(obj instanceof RptFolder) && obj1 instanceof RptFolder) {
      return -1;
    }
    return super.compare(viewer, obj, obj1);
  }

  final ProjectsView view;
}
