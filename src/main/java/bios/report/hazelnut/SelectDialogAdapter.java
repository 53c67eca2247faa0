/*
 * Opens a ProjectSelectionDialog on the import wizard's shell. When it returns 0, the chosen
 * project is stored in the wizard and its name is shown in the name field; any other result leaves
 * the wizard unchanged.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectDialogAdapter extends SelectionAdapter {
    final ImportWizardModel dialog;

    SelectDialogAdapter(final ImportWizardModel projectImportDialog) {
        super();
        dialog = projectImportDialog;
    }

    @Override
    public void widgetSelected(final SelectionEvent selectionEvent) {
        ProjectSelectionDialog projectSelectionDialog = new ProjectSelectionDialog(dialog.getShell());
        if (projectSelectionDialog.open() == 0) {
            ImportWizardModel.setProject(dialog, projectSelectionDialog.getProject());
            // The name is read back from the stored project, so the field shows the project the
            // wizard now holds.
            ImportWizardModel.getNameText(dialog).setText(ImportWizardModel.getProject(dialog).getName());
        }
    }
}
