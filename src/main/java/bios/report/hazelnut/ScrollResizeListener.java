/*
 * Handles events for a ToolbarWindow by recomputing its scroller's page increments and minimum
 * size from the client area and the canvas's fit-width and fit-height modes.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

// updates page increments and minimum size of the scrolled canvas
class ScrollResizeListener implements Listener
{
	final ToolbarWindow owner;

	ScrollResizeListener(ToolbarWindow owner)
	{
		this.owner = owner;
	}

	@Override
	public void handleEvent(Event event)
	{
		boolean debug = ZoomableImageCanvas.debug;

		Rectangle clientArea = ToolbarWindow.scrollerOf(owner).getClientArea();
		ToolbarWindow.scrollerOf(owner).getHorizontalBar().setPageIncrement(
				clientArea.width * 2 / 3);
		ToolbarWindow.scrollerOf(owner).getVerticalBar().setPageIncrement(
				clientArea.height * 2 / 3);

		// With the debug flag false, the first matching fit mode returns; with it true, the later
		// cases also run and the natural size set last wins.
		if (ToolbarWindow.canvasOf(owner).isFitWidth())
		{
			if (ToolbarWindow.canvasOf(owner).isFitHeight())
			{
				ToolbarWindow.scrollerOf(owner).setMinSize(0, 0);
				if (!debug)
					return;
			}
			ToolbarWindow.scrollerOf(owner).setMinSize(
					ToolbarWindow.canvasOf(owner).computeSize(clientArea.width,
							-1));
			if (!debug)
				return;
		}

		if (ToolbarWindow.canvasOf(owner).isFitHeight())
		{
			ToolbarWindow.scrollerOf(owner).setMinSize(
					ToolbarWindow.canvasOf(owner).computeSize(-1,
							clientArea.height));
			if (!debug)
				return;
		}

		ToolbarWindow.scrollerOf(owner).setMinSize(
				ToolbarWindow.canvasOf(owner).computeSize(-1, -1));
	}

}
