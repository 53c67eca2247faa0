/*
 * Keeps the parameter draft selected in a PropertyEditorDialog's viewer in step with the text
 * fields of an ExpressionLiteralComposite: on each edit it copies trimmed field text into the
 * draft's description, then re-validates the owning dialog and enables or disables its button at
 * index zero to match.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

class ItemTextModifyListener implements ModifyListener {
	final ExpressionLiteralComposite composite;

	ItemTextModifyListener(ExpressionLiteralComposite composite) {
		this.composite = composite;
	}

	public void modifyText(ModifyEvent e) {
		IStructuredSelection selection = (IStructuredSelection)PropertyEditorDialog.getViewer(composite.owner).getSelection();
		ParamDraft draft = (ParamDraft)selection.getFirstElement();
		// Flagged drafts take the expression text, but when ExpressionBuilderDialog.suppressed is
		// set the literal text overwrites it; unflagged drafts take the literal text.
		if(ParamDraft.isFlag(draft)){
			ParamDraft.setDesc(draft, ExpressionLiteralComposite.getExpressionText(composite).getText().trim());
			if(ExpressionBuilderDialog.suppressed){
				ParamDraft.setDesc(draft, ExpressionLiteralComposite.getLiteralText(composite).getText().trim());
			}
		}else{
			ParamDraft.setDesc(draft, ExpressionLiteralComposite.getLiteralText(composite).getText().trim());
		}

		PropertyEditorDialog.getButton(composite.owner, 0).setEnabled(PropertyEditorDialog.validate(composite.owner));
	}
}
