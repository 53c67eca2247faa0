/*
 * Passes workspace resource changes to the projects view: each change event queues this object on
 * the UI thread, and its run() refreshes the view.
 */
package bios.report.designer.views.project;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.swt.widgets.Control;

/**
 * Refreshes the projects view when the workspace changes.
 */
class ProjectResourceListener implements IResourceChangeListener, Runnable {

  ProjectResourceListener(ProjectsView projectsview) {
    super();
    view = projectsview;
  }

  public void resourceChanged(IResourceChangeEvent event) {
    Control control = view.getViewer().getControl();
    // A disposed control throws when asked for its display, so the check comes first; asyncExec
    // queues the refresh without blocking the thread that reports the change.
    if (!control.isDisposed())
      control.getDisplay().asyncExec(this);
  }

  public void run() {
    view.refresh();
  }

  final ProjectsView view;
}
