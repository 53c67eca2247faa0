/*
 * Checks how the style dialog turns colour text into a named colour. A palette match returns the
 * registry's own instance, any other RGB gets a new colour, and text without numbers gives black.
 */
package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.eclipse.swt.graphics.RGB;
import org.junit.Test;

public class ParamStyleDialogTest {

	@Test
	public void parseColorFindsAPaletteColourAndKeepsAnyOther() {
		ParamStyleDialog dialog = new ParamStyleDialog(null, "");
		// A space after each comma is allowed; the result is the same object the registry finds
		// for "255,0,0".
		NamedColor red = dialog.parseColor("255, 0, 0");
		assertSame(ColorRegistry.getInstance().findColor("255,0,0"), red);
		assertEquals(new RGB(255, 0, 0), red.getRgb());

		// Semicolons also separate, and the RGB text is written back with commas.
		NamedColor other = dialog.parseColor("1;2;3");
		assertEquals(new RGB(1, 2, 3), other.getRgb());
		assertEquals("1,2,3", other.getRgbText());
	}

	@Test
	public void parseColorOfATextWithoutColourGivesBlack() {
		NamedColor none = new ParamStyleDialog(null, "").parseColor("none");
		assertEquals(new RGB(0, 0, 0), none.getRgb());
	}
}
