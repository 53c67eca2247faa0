/*
 * Tells assistive tools which of two role codes the control has, choosing by whether the owner's
 * editable control currently allows editing.
 */
package bios.report.hazelnut;

import org.eclipse.swt.accessibility.AccessibleControlAdapter;
import org.eclipse.swt.accessibility.AccessibleControlEvent;

class EditableRoleAdapter extends AccessibleControlAdapter {

	final OperationOwner owner;
	
	EditableRoleAdapter(OperationOwner owner){
		this.owner = owner;
	}
	
	@Override
	public void getRole(AccessibleControlEvent e) {
		// The role is read again on each query, so it follows later changes to the editable state.
		e.detail = OperationOwner.getEditableControl(owner).getEditable()? 42 : 41;
	}
	
}
