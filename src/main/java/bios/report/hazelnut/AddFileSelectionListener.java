package bios.report.hazelnut;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;

/** ImportWizardModel's add button: puts the paths of the workbooks chosen in a file dialog into its list. */
class AddFileSelectionListener extends SelectionAdapter {

	final ImportWizardModel owner;

	AddFileSelectionListener(ImportWizardModel dialog) {
		super();
		owner = dialog;
	}

	@Override
	public void widgetSelected(SelectionEvent selectionevent) {
		FileDialog dialog = new FileDialog(owner.getShell(), SWT.OPEN | SWT.MULTI);
		if (dialog.open() == null)
			return;
		for (String name : dialog.getFileNames())
			ImportWizardModel.getProjectList(owner).add(dialog.getFilterPath() + File.separator + name);
	}
}
