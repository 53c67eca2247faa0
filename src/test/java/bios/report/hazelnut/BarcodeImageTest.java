/*
 * Round-trips text through the barcode writers and ZXing readers. A BitMatrix from Pdf417Writer or
 * DataMatrixWriter is drawn into an RGB image. That image is decoded back through an RGB luminance
 * source and a hybrid binarizer, and the text must come back exactly. A last case checks that
 * Pdf417Writer rejects a format other than PDF_417 with IllegalArgumentException.
 */
package bios.report.hazelnut;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.google.zxing.pdf417.PDF417Reader;

public class BarcodeImageTest {

	/** Draws the matrix the way DataMatrixDemo and Pdf417Generator do. */
	private static BufferedImage draw(BitMatrix m) {
		// Each matrix cell becomes exactly one pixel, set bits black and unset bits white, so the
		// image has the matrix's own width and height with no scaling.
		BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < m.getWidth(); x++)
			for (int y = 0; y < m.getHeight(); y++)
				image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
		return image;
	}

	private static String read(Reader reader, BufferedImage image) throws Exception {
		// With offset 0 and a scansize equal to the width, rows are packed back to back, which is
		// the width-by-height layout RGBLuminanceSource is given.
		int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
		RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
		return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	@Test
	public void pdf417OfTextComesOutAsReadableImage() throws Exception {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.MARGIN, Integer.valueOf(10));
		BufferedImage image = draw(new Pdf417Writer().encode("Report 2026-12-17", BarcodeFormat.PDF_417, 400, 400, hints));
		assertEquals("Report 2026-12-17", read(new PDF417Reader(), image));
	}

	@Test
	public void dataMatrixOfTextComesOutAsSquareReadableImage() throws Exception {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// FORCE_SQUARE restricts the encoder to square symbols; the width-equals-height assertion
		// below confirms it.
		hints.put(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_SQUARE);
		BitMatrix m = new DataMatrixWriter().encode("Report 42", BarcodeFormat.DATA_MATRIX, 195, 195, hints);
		assertEquals(m.getWidth(), m.getHeight());
		assertEquals("Report 42", read(new DataMatrixReader(), draw(m)));
	}

	@Test(expected = IllegalArgumentException.class)
	public void pdf417WriterRefusesOtherFormats() throws Exception {
		// The overload without hints is used; asking for QR_CODE must throw before any matrix is
		// built.
		new Pdf417Writer().encode("x", BarcodeFormat.QR_CODE, 100, 100);
	}
}
