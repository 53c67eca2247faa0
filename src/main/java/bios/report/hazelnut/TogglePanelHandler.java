/*
 * Brings the expression group to the front of the literal composite's stack and relays out its
 * host. The first selected parameter row in the property editor dialog is then marked as an
 * expression and given the trimmed expression text, unless it is already marked. The dialog's OK
 * button is then enabled only if the dialog's validation passes.
 */
package bios.report.hazelnut;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

// Switch expression input panel
class TogglePanelHandler extends SelectionAdapter {

    final ExpressionLiteralComposite owner;

    
    TogglePanelHandler(ExpressionLiteralComposite composite) {
        super();
        this.owner = composite;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        ExpressionLiteralComposite.getStack(owner).topControl = ExpressionLiteralComposite.getExpressionGroup(owner);
        // Setting the top control alone changes nothing on screen until the host composite is laid
        // out again.
        ExpressionLiteralComposite.getStackHost(owner).layout();

        IStructuredSelection selection = (IStructuredSelection) PropertyEditorDialog.getViewer(this.owner.owner).getSelection();
        ParamDraft row = (ParamDraft)selection.getFirstElement();

            // A row that is already marked keeps its current description; the text is copied only
            // the first time.
            if (!ParamDraft.isFlag(row)) {
                ParamDraft.setFlag(row, true);
                ParamDraft.setDesc(row, ExpressionLiteralComposite.getExpressionText(owner).getText().trim());
            }

        // Runs after the row is updated, so validation sees the new flag and description.
        PropertyEditorDialog.getButton(this.owner.owner, IDialogConstants.OK_ID).setEnabled(PropertyEditorDialog.validate(owner.owner));
    }

}
