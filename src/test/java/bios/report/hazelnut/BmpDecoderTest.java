package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;

/** An indexed picture written with the larger (V5) info header keeps its colours, read from a stream in parts. */
public class BmpDecoderTest {

	@Test
	public void thePaletteFollowsALargerInfoHeader() throws Exception {
		ByteBuffer b = ByteBuffer.allocate(150).order(ByteOrder.LITTLE_ENDIAN);
		b.put((byte) 'B').put((byte) 'M').putInt(150).putInt(0).putInt(146);
		b.putInt(124).putInt(1).putInt(1).putShort((short) 1).putShort((short) 8).putInt(0).putInt(4).putInt(0)
				.putInt(0).putInt(2).putInt(0);
		b.position(14 + 124);
		b.put(new byte[] { 0, 0, 0, 0, 0x30, 0x20, 0x10, 0 }); // two colours: blue, green, red, unused
		b.put(new byte[] { 1, 0, 0, 0 }); // the one pixel, a row padded to four bytes
		BmpDecoder decoder = new BmpDecoder();
		// through a small buffer and in two parts: a skip gets only what is buffered, a read of the pixel row only its
		// first half
		decoder.read(new BufferedInputStream(new SequenceInputStream(new ByteArrayInputStream(b.array(), 0, 148),
				new ByteArrayInputStream(b.array(), 148, 2)), 64));
		assertEquals(0x10, decoder.paletteRed[1]);
		assertEquals(0x30, decoder.paletteBlue[1]);
		assertEquals(1, decoder.indexedPixels[0]);
	}
}
