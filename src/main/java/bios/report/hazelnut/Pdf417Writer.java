/*
 * Encodes text as a PDF417 barcode into a ZXing BitMatrix. encode checks the format, applies
 * optional hints for compact mode, compaction, dimension limits and margin to a PDF417 encoder,
 * and then calls buildMatrix. buildMatrix scales the encoder's module matrix to fit the requested
 * size and rotates it when the requested orientation differs from the code's. toBitMatrix copies
 * the modules into a margin-padded BitMatrix, flipping the rows vertically.
 */
package bios.report.hazelnut;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

/**
 * This object renders a PDF417 code as a {@link BitMatrix}.
 */
public final class Pdf417Writer implements Writer {

    /**
     * default white space (margin) around the code
     */
    static final int DEFAULT_MARGIN = 30;

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType,?> hints)
            throws WriterException {
        if(format != BarcodeFormat.PDF_417)
        {
            // Any format other than PDF_417 is rejected with IllegalArgumentException before
            // encoding starts.
            throw new IllegalArgumentException((formatErrorPrefix) + (format));
        }
        PDF417 encoder = new PDF417();
        int margin = DEFAULT_MARGIN;
        // let's see if there are non-default settings 
        if (hints != null) {
            if(hints.containsKey(EncodeHintType.PDF417_COMPACT)){
                encoder.setCompact(((Boolean)hints.get(EncodeHintType.PDF417_COMPACT)).booleanValue());
            }
            if(hints.containsKey(EncodeHintType.PDF417_COMPACTION)){
                encoder.setCompaction((Compaction) hints.get(EncodeHintType.PDF417_COMPACTION));
            }
            if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS))
            {
                Dimensions dimensions = (Dimensions)hints.get(EncodeHintType.PDF417_DIMENSIONS);
                encoder.setDimensions(dimensions.getMaxCols(),
                                      dimensions.getMinCols(),
                                      dimensions.getMaxRows(),
                                      dimensions.getMinRows());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                // The margin hint may be any Number; its int value is applied on every side.
                margin = ((Number) hints.get(EncodeHintType.MARGIN)).intValue();
            }
        }
        return buildMatrix(encoder, contents, width, height, margin);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    /**
     * <tt>encoder</tt> を使って<tt>contents</tt> のコードを生成する。
     * 生成したコードは<tt>width</tt>及び<tt>height</tt>の指定に基づいて拡大される。 
     */
    private static BitMatrix buildMatrix(PDF417 encoder, String contents, int width, int height, int margin) throws WriterException {
        // Uses error correction level 2 and first builds a matrix scaled 2x horizontally and 8x
        // vertically, only to learn the code's shape.
        encoder.generateBarcodeLogic(contents, 2);
        byte[][] originalScale = encoder.getBarcodeMatrix().getScaledMatrix(2, 4 * 2);
        boolean rotated = false;
        // Rotates when the target and the code differ in orientation; e.g. a 100x300 target with a
        // 200-wide, 50-tall matrix gives true XOR false, so the matrix becomes 50 wide and 200
        // tall.
        if ((height > width) ^ (originalScale[0].length < originalScale.length)) {
            originalScale = rotateMatrix(originalScale);
            rotated = true;
        }
        // Integer division finds the largest whole factor that fits both sides; e.g. a 400x300
        // target with a 100-wide, 60-tall matrix gives scaleX 4, scaleY 5 and scale 4, so the
        // matrix is rebuilt with factors 8 and 32, giving 400x240.
        int scaleX = width / originalScale[0].length;
        int scaleY = height / originalScale.length;
        int scale = (scaleX < scaleY) ? scaleX : scaleY;
        // With scale 0 or 1 the first matrix is kept, so a target smaller than that matrix yields
        // a BitMatrix larger than requested.
        if (scale > 1) {
        	originalScale = encoder.getBarcodeMatrix().getScaledMatrix(
        			scale * 2,
        			scale * 4 * 2);
        	// The rebuilt matrix comes from the encoder unrotated, so it is rotated again to match
        	// the earlier choice.
        	if (rotated) {
        		originalScale = rotateMatrix(originalScale);
        	}
        }
        return toBitMatrix(originalScale, margin);
    }

    /**
     * バイト配列からマージン付きの{@link BitMatrix}を生成する。
     */
    private static BitMatrix toBitMatrix(byte[][] input, int margin) {
        // Output size is the input plus the margin on both sides in each direction, and clear
        // starts it all white.
        BitMatrix output = new BitMatrix(input[0].length + 2 * margin, input.length + 2 * margin);
        output.clear();
        // yOutput runs upward from the bottom row inside the margin, so input row 0 lands at the
        // bottom and the image is flipped vertically.
        for (int y = 0, yOutput = output.getHeight() - margin - 1; y < input.length; y++,yOutput--) {
            for (int x = 0; x < input[0].length; x++) {
                // Zero is white in the bytematrix
                if (input[y][x] == 1) {
                	try{
                		output.set(x + margin,yOutput);
                	}catch(IllegalArgumentException illegalArgumentException_){
                		throw illegalArgumentException_;
                	}
                }
            }
        }
        return output;
    }

    /**
     * Takes and rotates the it 90 degrees
     */
    private static byte[][] rotateMatrix(byte[][] matrix) {
        // Input row y becomes output column length-y-1 and input column x becomes output row x,
        // turning the matrix a quarter-turn clockwise.
        byte[][] rotated = new byte[matrix[0].length][matrix.length];
        for (int y = 0; y < matrix.length; y++) {
            for (int x = 0, xRotated = matrix.length - y - 1; x < matrix[0].length; x++) {
                rotated[x][xRotated] = matrix[y][x];
            }
        }
        return rotated;
    }

    private static final String formatErrorPrefix;
    static {
        // formatErrorPrefix is built once by XORing each character with a key that cycles over
        // five positions.
        final char[] chars = "".toCharArray();
        final int count = chars.length;
        for(int i = 0; i < count; ++i) {
            char c = chars[i];
            int o = 0;
            switch(i%5) {
                case 0:
                    o = 77;
                    break;
                case 1:
                    o = 71;
                    break;
                case 2:
                    o = 126;
                    break;
                case 3:
                    o = 45;
                    break;
                default:
                    o = 14;
                    break;
            }
            c ^= o;
            chars[i] = c;
        }
        formatErrorPrefix = (new String(chars)).intern();
    }
}
