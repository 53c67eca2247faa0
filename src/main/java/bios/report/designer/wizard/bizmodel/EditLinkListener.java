/*
 * Opens a JoinLinkDialog for the link selected in the page's link list, passing the page's model,
 * that Link and the viewer. Nothing happens when no row is selected, since SWT then returns -1, or
 * when the index falls outside the model's link list.
 */
package bios.report.designer.wizard.bizmodel;

import bios.report.core.model.bizmodel.Link;

import java.util.List;

import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class EditLinkListener extends SelectionAdapter
{
	final ListViewer viewer;
	final BizModelWizardPage owner;
	
	EditLinkListener(BizModelWizardPage owner,ListViewer viewer)
	{
		this.viewer = viewer;
		this.owner = owner;
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
		int selindex = viewer.getList().getSelectionIndex();
		List linkList = BizModelWizardPage.getBizModelOf(owner).getLinkList();
		if (selindex >= 0 && selindex < linkList.size())
		{
			JoinLinkDialog dlg = new JoinLinkDialog(owner.getShell(), BizModelWizardPage.getBizModelOf(owner),
					(Link) linkList.get(selindex), viewer);
			dlg.open();
		}
	}
}
