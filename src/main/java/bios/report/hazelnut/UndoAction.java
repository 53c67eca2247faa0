/*
 * Runs the data-set wizard on a context built from the editor's project and report. On finish it
 * marks the editor dirty, refreshes the docket tree and selects the data set the wizard left in
 * the context.
 */
package bios.report.hazelnut;

import bios.report.designer.core.RptProjectRegistry;
import bios.report.designer.editors.ReportEditor;
import bios.report.designer.views.docket.DocketContext;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionProviderAction;

/**
 * The first button of the docket view: adds a data set to the report through the data-set wizard
 * ({@link ReportWizard}).
 */
public class UndoAction extends SelectionProviderAction {
	private final TreeViewer viewer;
	private final ReportEditor editor;

	protected UndoAction(ISelectionProvider provider, ReportEditor editor) {
		super(provider, "");
		setImageDescriptor(ImageUtils.getImageDescriptor(""));
		// The provider has to be a TreeViewer; the cast fails otherwise.
		this.viewer = (TreeViewer) provider;
		this.editor = editor;
	}

	@Override
	public void run() {
		DocketContext context = new DocketContext(RptProjectRegistry.getInstance().getRptProject(editor),
				editor.getReport(), null);
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				new ReportWizard(context));
		// Cancel leaves the editor clean and the tree as it was.
		if (dialog.open() == Window.CANCEL)
			return;
		editor.setDirty(true);
		// Refreshing first gives the new data set a tree item to select.
		viewer.refresh();
		if (context.getDataSet() != null)
			getSelectionProvider().setSelection(new StructuredSelection(context.getDataSet()));
	}
}
