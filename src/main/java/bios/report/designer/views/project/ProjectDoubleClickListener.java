/*
 * Forwards every double-click on the projects viewer to ProjectsView.handleDoubleClick, so all
 * handling lives in the view.
 */
package bios.report.designer.views.project;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

class ProjectDoubleClickListener implements IDoubleClickListener {

  ProjectDoubleClickListener(ProjectsView projectsview) {
    super();
    view = projectsview;
  }

  public void doubleClick(DoubleClickEvent doubleclickevent) {
    view.handleDoubleClick(doubleclickevent);
  }

  final ProjectsView view;
}
