/*
 * When the project viewer's selection changes, stores the first selected project on the page,
 * shows its name in the page's text field and rechecks whether the page is complete.
 */
package bios.report.designer.wizard.datasource;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class ProjectSelectionListener implements ISelectionChangedListener {
	
	final DataSourcePage page;
	
	ProjectSelectionListener(final DataSourcePage page) {
		this.page = page;
	}
	
    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
     */
    public void selectionChanged(SelectionChangedEvent event) {
      // Assumes a structured selection whose first element is an IProject.
      IStructuredSelection sel = (IStructuredSelection) event.getSelection();
      DataSourcePage.setProject(page, (IProject) sel.getFirstElement());
      DataSourcePage.getProjectNameText(page).setText(DataSourcePage.getProject(page).getName());

      // Revalidates so the wizard's Next and Finish buttons follow the new project.
      page.setPageComplete(page.isPageValid());

    }
}
