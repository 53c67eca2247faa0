/*
 * Workspace job that refreshes a list of items by passing them, with its RefreshAction and the
 * progress monitor, to RefreshAction.refreshResourcesOf. belongsTo lets job-manager queries find
 * it through any of the family objects given at construction.
 */
package bios.report.hazelnut;

import java.util.List;

import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

class RefreshJob extends WorkspaceJob {

	final List items;
	final RefreshAction action;
	final Object[] family;

	RefreshJob(RefreshAction action, String name, Object[] family, List items) {
		super(name);
		this.action = action;
		this.family = family;
		this.items = items;
	}

	/**
	 * A null query or a null family never matches. Otherwise it compares the query by equals
	 * against each family entry in order.
	 */
	public boolean belongsTo(Object family) {
		if (family == null || this.family == null) {
			return false;
		}
		for(int i = 0; i < this.family.length; i++) {
			if (family.equals(this.family[i])) {
				return true;
			}
			if (RenameFileAction.breakLoops) {
				break;
			}
		}
		return false;
	}

	public IStatus runInWorkspace(IProgressMonitor monitor) {
		return RefreshAction.refreshResourcesOf(action, items, monitor);
	}
}
