/*
 * When the watched widget is disposed, this listener releases the owning ColorConfig's resources
 * and then uninstalls its handler.
 */
package bios.report.hazelnut;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

class DisposeCleanupListener
    implements DisposeListener
{

	final ColorConfig owner;
	DisposeCleanupListener(ColorConfig colorConfig) {
		super();
		owner = colorConfig;
	}
	public void widgetDisposed(DisposeEvent e)
	{
		owner.resources.release();
		owner.handler.uninstall();
	}
}
