/*
 * Command-line entry point that renders a PDF417 symbol to an image file. The static initializer
 * fills the string table and then creates the shared Pdf417Writer. main encodes the content string
 * into a BitMatrix at a requested 400 by 400 size and copies every module into an RGB image. Each
 * pixel gets the foreground or background color parsed from a hexadecimal string. The image is
 * written with ImageIO, and a closing message is printed whether or not encoding or writing
 * failed.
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
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class Pdf417Generator {
    private static Pdf417Writer writer;
    private static final String[] strings;

    public static void main(String[] args) {
        boolean debug = Debug.enabled;
        String content = strings[0];
        int width = 400;
        int height = 400;
        String fgColorHex = strings[5];
        String bgColorHex = strings[3];

        // These hints go to the writer's encode call; in ZXing, MARGIN sets the quiet border
        // around the symbol.
        Map hints = new HashMap();
        hints.put(EncodeHintType.MARGIN, Integer.valueOf(""));

        try {
            BitMatrix matrix = writer.encode(content, BarcodeFormat.PDF_417, width, height, hints);

            // The image takes the matrix size, which need not equal the requested 400 by 400. Type
            // 1 is TYPE_INT_RGB, so only the low 24 bits of each color matter.
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), 1);

            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    int colorValue;

                    // Set modules take the foreground color and clear modules take the background
                    // color. Both hex strings are parsed again for every pixel, and a malformed
                    // string throws NumberFormatException, which neither catch handles.
                    colorValue = matrix.get(x, y)
                            ? Integer.parseInt(fgColorHex, 16)
                            : Integer.parseInt(bgColorHex, 16);

                    image.setRGB(x, y, colorValue);

                    if (debug) {
                        break;
                    }
                }
                if (debug) {
                    break;
                }
            }

            // In ImageIO.write, strings[2] is the format name and strings[1] the output file path.
            ImageIO.write(image, strings[2], new File(strings[1]));
        } catch (WriterException we) {
            we.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        System.out.println(strings[4]);
    }

    static {
        // Decodes six entries into index 0 through 5 with a five-value repeating XOR key. The
        // writer is constructed only after the table is published.
        String[] decoded = new String[6];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int state = -1;
        decoding:
        while (true) {
            int opcode = state;
            char[] chars = encoded.toCharArray();
            int len = chars.length;
            char[] buf = chars;
            for (int k = 0; len > k; k++) {
                buf[k] = (char) (buf[k] ^ switch (k % 5) {
                    case 0  -> 127;
                    case 1  -> 78;
                    case 2  -> 113;
                    case 3  -> 23;
                    default -> 16;
                });
            }
            String decodedStr = new String(buf).intern();
            switch (opcode) {
                case 0:
                    target[index] = decodedStr;
                    target = decoded;
                    index = 2;
                    encoded = "";
                    state = 1;
                    break;
                case 1:
                    target[index] = decodedStr;
                    target = decoded;
                    index = 3;
                    encoded = "";
                    state = 2;
                    break;
                case 2:
                    target[index] = decodedStr;
                    target = decoded;
                    index = 4;
                    encoded = "";
                    state = 3;
                    break;
                case 3:
                    target[index] = decodedStr;
                    target = decoded;
                    index = 5;
                    encoded = "";
                    state = 4;
                    break;
                case 4:
                    target[index] = decodedStr;
                    strings = decoded;
                    writer = new Pdf417Writer();
                    break decoding;
                default:
                    target[index] = decodedStr;
                    target = decoded;
                    index = 1;
                    encoded = "";
                    state = 0;
                    break;
            }
        }
    }
}
