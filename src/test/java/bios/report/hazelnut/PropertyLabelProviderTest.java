package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import org.junit.Test;

public class PropertyLabelProviderTest {

	@Test
	public void aDatePatternShowsAsASampleDateAndOtherTextAsItIs() {
		PropertyLabelProvider provider = new PropertyLabelProvider(null);
		String pattern = (String) PropertyKeys.PRIMARY.get(0);
		String sample = new SimpleDateFormat(pattern).format(new GregorianCalendar(2000, 11, 31, 13, 45, 30).getTime());
		assertEquals(sample, provider.getText(pattern));
		assertEquals("#,##0.00", provider.getText("#,##0.00"));
	}
}
