/*
 * Forwards each key release on the projects view to ProjectsView.handleKeyReleased; key presses
 * keep KeyAdapter's empty default.
 */
package bios.report.designer.views.project;

import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;

class ProjectKeyListener extends KeyAdapter {

  ProjectKeyListener(ProjectsView projectsview) {
    super();
    view = projectsview;
  }

  public void keyReleased(KeyEvent keyevent) {
    view.handleKeyReleased(keyevent);
  }

  final ProjectsView view;
}
