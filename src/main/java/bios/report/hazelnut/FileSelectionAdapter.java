/*
 * Selection listener bound to one workspace file. When its widget is selected, it asks the owning
 * RecentProjectsItem to open that file.
 */
package bios.report.hazelnut;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class FileSelectionAdapter extends SelectionAdapter
{
	final RecentProjectsItem owner;
	final IFile file;

	FileSelectionAdapter(RecentProjectsItem owner, IFile file)
	{
		super();
		this.owner = owner;
		this.file = file;
	}

	public void widgetSelected(SelectionEvent e)
	{
		owner.openFile(file);
	}
}
