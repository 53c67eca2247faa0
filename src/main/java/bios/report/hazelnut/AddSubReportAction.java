/*
 * Opens NewSubReportDialog, adds the sub-report it returns to the report's sub-report dockets,
 * marks the editor dirty and selects the new node in the tree.
 */
package bios.report.hazelnut;

import bios.report.core.model.docket.IDockets;
import bios.report.core.model.docket.SubReport;
import bios.report.designer.editors.ReportEditor;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionProviderAction;

/**
 * Adds a sub-report to the docket of the report, the twin of {@link AddParameterAction}.
 */
public class AddSubReportAction extends SelectionProviderAction {
	private final TreeViewer viewer;
	private final ReportEditor editor;
	private final IDockets dockets;

	protected AddSubReportAction(ISelectionProvider provider, ReportEditor editor) {
		super(provider, "");
		// The provider must be a TreeViewer, or this cast throws.
		this.viewer = (TreeViewer) provider;
		this.editor = editor;
		// Takes the sub-report dockets of the report the editor holds when the action is built.
		this.dockets = editor.getReport().getSubReports();
	}

	@Override
	public void run() {
		NewSubReportDialog dialog = new NewSubReportDialog(
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), null);
		dialog.create();
		// On cancel the dialog is closed and nothing changes.
		if (dialog.open() == Window.CANCEL) {
			dialog.close();
			return;
		}
		SubReport subReport = dialog.getSubReport();
		dockets.addChild(subReport);
		editor.setDirty(true);
		// The tree is refreshed before the selection is set, so the new sub-report node exists
		// when it is selected.
		viewer.refresh();
		getSelectionProvider().setSelection(new StructuredSelection(subReport));
	}
}
