/*
 * Whenever a viewer's selection changes, shows its first selected ParamDraft in the owner dialog's
 * detail panel.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

class ItemSelectionListener implements ISelectionChangedListener {
	
	final PropertyEditorDialog owner;
	
	ItemSelectionListener(PropertyEditorDialog owner){
		this.owner = owner;
	}

	/* 属性项选择变化事件处理 */
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();
		// An empty selection gives null here, which is passed on to the panel, and a selected
		// element of any other type fails the cast.
		ParamDraft draft = (ParamDraft) selection.getFirstElement();
		PropertyEditorDialog.getDetailPanel(owner).setItem(draft);
	}
	
}
