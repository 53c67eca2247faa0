package bios.report.designer.wizard.bizmodel;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Listener that keeps the name of the project updated with the name of the 
 * project selected by the user
 */
class ProjectSelectionListener implements ISelectionChangedListener {
    final ClassNamePage page;

    ProjectSelectionListener(ClassNamePage classnamepage) {
        page = classnamepage;
    }

    @Override
    public void selectionChanged(SelectionChangedEvent selectionchangedevent) {
        IStructuredSelection structuredselection = (IStructuredSelection)selectionchangedevent.getSelection();
        ClassNamePage.setSelectedProject(page, (IProject)structuredselection.getFirstElement());
        ClassNamePage.projectNameTextOf(page).setText(ClassNamePage.selectedProjectOf(page).getName());
        page.setPageComplete(page.validatePage());
    }
}
