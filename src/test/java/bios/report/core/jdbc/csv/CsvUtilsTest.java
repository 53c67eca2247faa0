/*
 * Checks that each byte becomes two upper-case hex digits and comes back unchanged: 15 becomes
 * "0F" and 0xAB becomes "AB".
 */
package bios.report.core.jdbc.csv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CsvUtilsTest {

	@Test
	public void binaryColumnsRoundTripThroughHex() {
		byte[] data = {0, 15, 16, (byte) 0xAB, (byte) 0xFF};
		String hex = CsvUtils.bytesToHex(data);
		assertEquals("000F10ABFF", hex);
		assertArrayEquals(data, CsvUtils.hexToBytes(hex));
	}
}
