/*
 * On every activation of the shell, points the FindReplaceWindow singleton at the report editor
 * that is currently active.
 */
package bios.report.hazelnut;

import bios.report.designer.core.DesignerUtil;

import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;

/* Helpers for dialog/shell
 */
class ShellActivateAdapter extends ShellAdapter {
	final FindReplaceWindow owner;

	ShellActivateAdapter(FindReplaceWindow owner) {
		this.owner = owner;
	}

	public void shellActivated( ShellEvent event)
	{
		FindReplaceWindow.invokeSetEditor(FindReplaceWindow.getInstance(), DesignerUtil.getActiveReportEditor());
	}
}
