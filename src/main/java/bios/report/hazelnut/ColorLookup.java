/*
 * Declares lookup of SWT colors by name or RGB value, plus a reset.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public abstract interface ColorLookup
{
	public abstract Color findColorByName( String paramString );

	public abstract Color toColor( RGB paramRGB );

	public abstract void reset( );
}
