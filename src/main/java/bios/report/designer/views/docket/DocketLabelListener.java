/*
 * Refreshes a viewer when its label provider changes, but only while the viewer's control is
 * alive. Its model must also be the one adapted from the active workbench editor.
 */
package bios.report.designer.views.docket;

import bios.report.hazelnut.ReportModel;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public final class DocketLabelListener implements ILabelProviderListener {

	private final ReportModel hazelnutModel;
	private final Viewer viewer;

	public DocketLabelListener(Viewer viewer, ReportModel hazelnutModel) {
		super();
		this.viewer = viewer;
		this.hazelnutModel = hazelnutModel;
	}

	public void labelProviderChanged(final LabelProviderChangedEvent event) {
		if (!viewer.getControl().isDisposed()) {
			// The comparison is by identity; getActiveHazelnutModel returns null in several cases,
			// and a non-null model never matches it, so no refresh happens then.
			if (this.hazelnutModel != getActiveHazelnutModel()) {
				// 被更新されたReportModelが现在アクティブなReportModelではないならば、
				// refreshを行わない
				return;
			}
			viewer.refresh();
		}
	}

	/**
	 * アクティブのReportModel
	 */
	private ReportModel getActiveHazelnutModel() {
		// Returns null when the display is disposed or there is no active window, page or editor.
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
				// getAdapter may return null when the editor does not adapt to ReportModel.
				return (ReportModel) adaptable.getAdapter(ReportModel.class);
			}
		}
		return null;
	}
}
