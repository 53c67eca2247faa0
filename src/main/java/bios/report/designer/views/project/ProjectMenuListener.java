/*
 * Fills the projects view's context menu each time it is about to show, by passing the menu
 * manager to ProjectsView.fillContextMenu.
 */
package bios.report.designer.views.project;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

class ProjectMenuListener implements IMenuListener {

  ProjectMenuListener(ProjectsView projectsview) {
    super();
    view = projectsview;
  }

  public void menuAboutToShow(IMenuManager imenumanager) {
    view.fillContextMenu(imenumanager);
  }

  final ProjectsView view;
}
