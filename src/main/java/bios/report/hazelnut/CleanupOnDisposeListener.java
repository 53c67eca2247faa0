/*
 * Reacts to SWT dispose events by handing its PopupTextEditor owner to
 * PopupTextEditor.disposeDropDownFor, so that cleanup runs once the listened-to widget is gone.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/**
 * Delegates cleanup to the owning PopupTextEditor when disposed.
 */
class CleanupOnDisposeListener implements DisposeListener
{
	final PopupTextEditor owner;

	CleanupOnDisposeListener(PopupTextEditor owner)
	{
		this.owner = owner;
	}

	public void widgetDisposed(DisposeEvent e)
	{
		PopupTextEditor.disposeDropDownFor(owner);
	}
}
