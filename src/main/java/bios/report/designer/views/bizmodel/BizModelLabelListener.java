package bios.report.designer.views.bizmodel;

import bios.report.hazelnut.ReportModel;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Refreshes the business-model tree when its labels change, if its report is the active one.
 */
final class BizModelLabelListener implements ILabelProviderListener {
	private final ReportModel model;
	private final Viewer viewer;

	public BizModelLabelListener(Viewer viewer, ReportModel model) {
		super();
		this.viewer = viewer;
		this.model = model;
	}

	public void labelProviderChanged(final LabelProviderChangedEvent event) {
		if (!viewer.getControl().isDisposed()) {
			if (this.model != getActiveModel()) {
				return;
			}
			viewer.refresh();
		}
	}

	private ReportModel getActiveModel() {
		IWorkbench bench = PlatformUI.getWorkbench();
		if (bench.getDisplay().isDisposed()) {
			return null;
		}
		IWorkbenchWindow window = bench.getActiveWorkbenchWindow();
		if (window == null) {
			return null;
		}
		IWorkbenchPage page = window.getActivePage();
		if (page != null) {
			IAdaptable adaptable = page.getActiveEditor();
			if (adaptable != null) {
				return (ReportModel) adaptable.getAdapter(ReportModel.class);
			}
		}
		return null;
	}
}
