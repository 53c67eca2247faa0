/*
 * Checks two label providers: a date pattern entry shows as a fixed sample date formatted with
 * that pattern, other text shows unchanged, and a colour entry's image is made once per value and
 * disposed along with its provider.
 */
package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bios.report.TestDisplay;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import org.eclipse.swt.graphics.Image;
import org.junit.Test;

public class PropertyLabelProviderTest {

	@Test
	public void aDatePatternShowsAsASampleDateAndOtherTextAsItIs() {
		PropertyLabelProvider provider = new PropertyLabelProvider(null);
		String pattern = (String) PropertyKeys.PRIMARY.get(0);
		// GregorianCalendar months are zero-based, so 11 is December and the sample is 31 December
		// 2000, 13:45:30, formatted in the default locale.
		String sample = new SimpleDateFormat(pattern).format(new GregorianCalendar(2000, 11, 31, 13, 45, 30).getTime());
		assertEquals(sample, provider.getText(pattern));
		assertEquals("#,##0.00", provider.getText("#,##0.00"));
	}

	/** a colour entry's swatch is made once, however often the view asks for it */
	@Test
	public void aColourSwatchIsMadeOnceAndReleasedWithTheProvider() {
		// A display must exist before the provider can create SWT images.
		TestDisplay.get();
		ColorLabelProvider provider = new ColorLabelProvider(null);
		Image swatch = provider.getImage("255,0,0");
		assertSame(swatch, provider.getImage("255,0,0"));
		provider.dispose();
		assertTrue(swatch.isDisposed());
	}
}
