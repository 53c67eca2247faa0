package bios.report.hazelnut;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

class SelectDialogAdapter extends SelectionAdapter {
    final ProjectImportDialog dialog;

    SelectDialogAdapter(final ProjectImportDialog projectImportDialog) {
        super();
        dialog = projectImportDialog;
    }

    @Override
    public void widgetSelected(final SelectionEvent selectionEvent) {
        ProjectSelectionDialog projectSelectionDialog = new ProjectSelectionDialog(dialog.getShell());
        if (projectSelectionDialog.open() == 0) {
            ProjectImportDialog.setProject(dialog, projectSelectionDialog.getProject());
            ProjectImportDialog.getNameText(dialog).setText(ProjectImportDialog.getProject(dialog).getName());
        }
    }
}
