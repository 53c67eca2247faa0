/*
 * Converts millimetres to pixels and back using a DPI read once at class load from the current
 * Display, or 96x96 when no Display is current on that thread. At 96 dpi, 10 mm gives
 * round(10*96/25.4) = 38 pixels.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

public class UnitConverter2 {

	private static final double MM_PER_INCH = 25.4d;
	
	private static Point dpi;
	
	static {
		Display d = Display.getCurrent();
		if(d != null) dpi = d.getDPI();
		else dpi = new Point(96, 96);
	}
	
	public static int mmToPixelsX(double mm) {
		return (int)Math.round(mm*dpi.x/MM_PER_INCH);
	}

	public static int mmToPixelsY(double mm) {
		return (int)Math.round(mm*dpi.y/MM_PER_INCH);
	}

	public static double pixelsToMmX(int pixels) {
		return (double)pixels*MM_PER_INCH/(double)dpi.x;
	}

	public static double pixelsToMmY(int pixels) {
		return (double)pixels*MM_PER_INCH/(double)dpi.y;
	}
	
}
