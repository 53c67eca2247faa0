/*
 * Passes the first element of each new viewer selection to the owning dialog as its project. An
 * empty selection passes null, since getFirstElement returns null then.
 */
package bios.report.hazelnut;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class ProjectSelectionListener2
        implements ISelectionChangedListener
{
final ProjectSelectionDialog owner;

ProjectSelectionListener2(ProjectSelectionDialog theOwner)
{
    this.owner = theOwner;
}

public void selectionChanged(SelectionChangedEvent e)
{
    IStructuredSelection selection = (IStructuredSelection) e.getSelection();
    ProjectSelectionDialog.setProject(this.owner, (IProject) selection.getFirstElement());
}
}
