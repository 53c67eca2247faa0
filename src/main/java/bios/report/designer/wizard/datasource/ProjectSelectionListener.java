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
      IStructuredSelection sel = (IStructuredSelection) event.getSelection();
      page.setProject((IProject) sel.getFirstElement());
      page.getNameText().setText(page.getProject2().getName());

      page.setPageComplete(page.isPageValid());

    }
}
