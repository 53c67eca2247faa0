/*
 * On selection, brings the literal group to the top of the owner's stack and lays out its host.
 * Then, if the row selected in the dialog's viewer is flagged, it clears the flag and stores the
 * trimmed literal text as the row's description. Last, it sets the OK button's enabled state from
 * the dialog's validation.
 */
package bios.report.hazelnut;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

// Switch literal input panel
class ControlSwitchListener extends SelectionAdapter {
    final ExpressionLiteralComposite owner;

    ControlSwitchListener(ExpressionLiteralComposite composite) {
        this.owner = composite;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        ExpressionLiteralComposite.getStack(owner).topControl = ExpressionLiteralComposite.getLiteralGroup(owner);
        ExpressionLiteralComposite.getStackHost(owner).layout();
        // getFirstElement gives null when nothing is selected, so row may be null.
        IStructuredSelection selection = (IStructuredSelection) PropertyEditorDialog.getViewer(this.owner.owner).getSelection();
        ParamDraft row = (ParamDraft) selection.getFirstElement();
        if (ParamDraft.isFlag(row)) {
            ParamDraft.setFlag(row, false);
            ParamDraft.setDesc(row, ExpressionLiteralComposite.getLiteralText(owner).getText().trim());
        }
        PropertyEditorDialog.getButton(this.owner.owner, IDialogConstants.OK_ID).setEnabled(PropertyEditorDialog.validate(owner.owner));
    }
}
