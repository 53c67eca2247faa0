/*
 * Runs as a standalone program that draws a square Data Matrix barcode into an image file. main
 * encodes a stored string with the shared ZXing writer, copies each module of the resulting
 * BitMatrix into an RGB image using two hex colour strings, writes the image with ImageIO and then
 * prints a stored message.
 */
package bios.report.hazelnut;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;

public class DataMatrixDemo {
	
	private static DataMatrixWriter writer = new DataMatrixWriter();
	private static final String[] strings;

	// XOR-decodes an obfuscated string literal
	static private String decode(String src) {
		char[] dst = src.toCharArray();
		for (int i = 0, len = dst.length; i < len; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 115; break;
			case 1: key = 87; break;
			case 2: key = 84; break;
			case 3: key = 77; break;
			default: key = 26; break;
			}
			dst[i] ^= key;
		}
		return new String(dst).intern();
	}

	static {
		strings = new String[] {
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""), };
	}

	public static void main(String[] args) {
		boolean enabled = DateFormat.enabled;
		String data = strings[0];
		int width = 195;
		int height = 195;
		String colorDark = strings[3];
		String colorClear = strings[4];

		Map map = new HashMap();
		// FORCE_SQUARE stops the encoder from choosing a rectangular symbol.
		SymbolShapeHint sh = SymbolShapeHint.FORCE_SQUARE;
		map.put(EncodeHintType.DATA_MATRIX_SHAPE, sh);

		try {
			BitMatrix bitMatrix = writer.encode(data, BarcodeFormat.DATA_MATRIX,
					width, height, map);

			int bitMatrixWidth = bitMatrix.getWidth();
			int bitMatrixHeight = bitMatrix.getHeight();

			// The image takes the matrix's own dimensions rather than the requested 195, so each
			// (i, j) read from the matrix is an in-range pixel.
			BufferedImage image = new BufferedImage(bitMatrixWidth,
					bitMatrixHeight, BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < bitMatrixWidth; i++) {
				for (int j = 0; j < bitMatrixHeight; j++) {
					// Both colour strings are parsed as base 16 for every pixel; a string that is
					// not valid hex throws NumberFormatException, which the IOException handler
					// does not catch.
					image.setRGB(i, j, (bitMatrix.get(i, j) ? Integer.parseInt(
							colorDark, 16) : Integer.parseInt(colorClear, 16)));

					// When DateFormat.enabled is true this break and the outer one end both loops
					// after pixel (0, 0).
					if (enabled)
						break;
				}

				if (enabled)
					break;
			}

			ImageIO.write(image, strings[1], new File(strings[5]));
		} catch (IOException e) {
			// A failed write only prints the stack trace, and the message below is still printed.
			e.printStackTrace();
		}

		System.out.println(strings[2]);
	}
}
