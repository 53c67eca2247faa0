/*
 * Passes each selection change in the projects viewer straight to
 * ProjectsView.handleSelectionChanged, keeping the selection logic in the view and this class a
 * plain adapter.
 */
package bios.report.designer.views.project;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class ProjectSelectionListener implements ISelectionChangedListener {

  ProjectSelectionListener(ProjectsView projectsview) {
    super();
    view = projectsview;
  }

  public void selectionChanged(SelectionChangedEvent selectionchangedevent) {
    view.handleSelectionChanged(selectionchangedevent);
  }

  final ProjectsView view;
}
