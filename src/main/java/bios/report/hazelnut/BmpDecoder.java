/*
 * Decodes an uncompressed BMP from a stream into pixel arrays, then wraps them as an AWT
 * MemoryImageSource. read drives a fixed sequence: file header, info header, compression check,
 * palette, pixels. Each step consumes bytes in order while bytesRead counts them, so readPixels
 * can skip forward to the pixel data. Depths above 8 bits become opaque ARGB ints, and lower
 * depths become one palette-index byte per pixel. createImageSource must follow read, because it
 * picks the color model and buffer from the fields that read fills in.
 */
package bios.report.hazelnut;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;

/**
 * Reads an uncompressed BMP image from a stream.
 */
public class BmpDecoder {
    InputStream stream;
    int bytesRead = 0; // Keep track of number bytes read so far.
    int dataOffset;    // Offset to pixel data.
    int width;         // Image's width in pixels.
    int height;        // Image's height in pixels.
    short bitsPerPixel;// Might be 1, 4, 8, 16, 24 or 32.
    int compression;   // Must be 0 (uncompressed).
    int imageSize;     // Size of raw image data.
    /**
     * Bytes per row, including padding to a 4-byte multiple; readPixels reads exactly this many
     * bytes per row.
     */
    int rowStride;     //  Row stride (might be padded).
    int paletteCount;  //  Number of entries in palette.
    byte paletteRed[], paletteGreen[], paletteBlue[];  //  Palette.
    int paletteSize;                  //  [Redundant].
    byte indexedPixels[]; //  Pixel indices, one byte per element.
    int argbPixels[];     //  Pixel data in default RGB format.
    boolean topDown;      //  Image orientation, bottom-up vs. top-down.

    /**
     * Assembles four bytes little-endian, so 0x36, 0x00, 0x00, 0x00 gives 54. Each call adds 4 to
     * bytesRead, which keeps the stream position known without seeking.
     */
    private int readInt() throws IOException {
        int b1 = stream.read();
        int b2 = stream.read();
        int b3 = stream.read();
        int b4 = stream.read();
        bytesRead += 4;
        return (b4 << 24) + (b3 << 16) + (b2 << 8) + (b1 << 0);
    }

    /**
     * Combines two bytes little-endian, truncates the result to a short and counts 2 toward
     * bytesRead.
     */
    private short readShort() throws IOException {
        int b1 = stream.read();
        int b2 = stream.read();
        bytesRead += 2;
        return (short) ((b2 << 8) + b1);
    }

    void readFileHeader() throws IOException, Exception {
        try {
            //  Actually, "BM" will be the only value possible.
            if (readShort() != 0x4D42) {
                throw new Exception(strings[1]);
            }
        } catch (IOException ioe) {
            throw ioe;
        }
        // Discarded fields are still read so that the stream and bytesRead advance past them.
        readInt();             //  File size (might be zero).
        readShort();           //  Reserved.
        readShort();           //  Reserved.
        dataOffset = readInt();  //  Offset to pixel data.
    }

    void readInfoHeader() throws IOException {
        int headerSize = readInt();
        width = readInt();
        height = readInt();
        readShort();   //  Number of planes (always 1).
        bitsPerPixel = readShort();//  Bits per pixel.
        compression = readInt();//  0=uncompressed, 1=RLE8, 2=RLE4.
        readInt();      //  Image size in bytes (often 0).
        readInt();      //  X pixels per meter (often 0).
        readInt();      //  Y pixels per meter (often 0).
        int colorsUsed = readInt();
        readInt();      //  "Important" colors (often 0).
        if (headerSize > 40) {  //  Larger (V4/V5) headers: the palette follows them.
            stream.skipNBytes(headerSize - 40);
            // bytesRead must include the skipped bytes, or readPixels would compute too large a
            // skip to the pixel data.
            bytesRead += headerSize - 40;
        }
        // A negative height marks rows stored top to bottom; the sign is kept in topDown and the
        // height is made positive for all later arithmetic.
        topDown = (height < 0);
        if (topDown) {
            height = -height;
        }
        if (width <= 0 || height <= 0) {
            throw new IOException("Invalid BMP dimensions: " + width + "x" + height);
        }
        if (bitsPerPixel <= 0 || bitsPerPixel > 32) {
            throw new IOException("Invalid BMP bit depth: " + bitsPerPixel);
        }
        // Each row is padded to a multiple of 32 bits. At width 3 and 24 bpp a row holds 72 bits;
        // (72 + 31) / 32 = 3 words, times 4 = 12 bytes. Long arithmetic keeps the product from
        // overflowing before the size check.
        long stride = ((long) width * bitsPerPixel + 31) / 32 * 4;
        // Both the pixel count and the raw data size become int array lengths in readPixels, so
        // each must fit in an int.
        if ((long) width * height > Integer.MAX_VALUE
                || stride * height > Integer.MAX_VALUE) {
            throw new IOException("BMP image too large: " + width + "x" + height);
        }
        if (colorsUsed < 0) {
            throw new IOException("Invalid BMP palette size: " + colorsUsed);
        }
        final int pixels = width * height;
        rowStride = (int) stride;
        imageSize = rowStride * height;
        // An explicit colorsUsed count wins. Otherwise depths below 16 get the full 2^bpp palette
        // (256 for 8 bpp), and higher depths get none.
        if (colorsUsed != 0) {
            paletteCount = colorsUsed;
            return;
        }
        if (bitsPerPixel < 16) {
            paletteCount = 1 << bitsPerPixel;
            return;
        }
        paletteCount = 0;
    }

    void readPalette() throws IOException {
        paletteSize = paletteCount;
        // Each entry is four bytes in blue, green, red, reserved order, and the reserved byte is
        // dropped. paletteSize stays 0 without a palette, which is how createImageSource chooses
        // the RGB model.
        if (paletteSize > 0) {
            paletteRed = new byte[paletteSize];
            paletteGreen = new byte[paletteSize];
            paletteBlue = new byte[paletteSize];
            for (int i = 0; i < paletteSize; ++i) {
                paletteBlue[i] = (byte) stream.read();
                paletteGreen[i] = (byte) stream.read();
                paletteRed[i] = (byte) stream.read();
                stream.read();
                bytesRead += 4;
            }
        }
    }

    /**
     * Expands packed indices, most significant bits first, into one byte each. For 4 bits, source
     * byte 0xAB yields 0x0A (shift 4) and then 0x0B (shift 0); for 1 bit, each byte yields eight
     * elements. It stops once elementCount elements are written, so row padding bits are not
     * copied.
     */
    void unpackBits(byte[] source, int srcIdx,        // Index of first source byte
                    int bitsPerElement,      // Number of bits in packed element (1, 4, 8)
                    byte target[], int dstIdx,        // Index of first destination byte
                    int elementCount)              // Number of elements to unpack
            throws Exception {
        final byte mask;
        final byte countPer;
        try {
            switch (bitsPerElement) {
                case 1:
                    mask = 0x01;
                    countPer = 8;
                    break;
                case 4:
                    mask = 0x0f;
                    countPer = 2;
                    break;
                case 8:
                    mask = (byte) 0xff;
                    countPer = 1;
                    break;
                // Only depths 1, 4 and 8 are handled; any other depth raises an exception with the
                // depth appended to its message.
                default:
                    throw new Exception(strings[3] + bitsPerElement);
            }
        } catch (Exception e) {
            throw e;
        }
        int count = 0;
        for (int i = 0; ; ++i) {
            // shift restarts at the top bits for each new source byte.
            int shift = 8 - bitsPerElement;
            for (int j = 0; j < countPer; ++j) {
                // >> on a negative byte sign-extends, and the mask applied next drops those extra
                // bits.
                byte value = (byte) (source[srcIdx + i] >> shift);
                try {
                    target[dstIdx++] = (byte) (value & mask);
                    count++;
                } catch (Exception e) {
                    throw e;
                }
                if (count == elementCount) {
                    return;
                }
                shift -= bitsPerElement;
            }
        }
    }

    /**
     * Source pixels are blue, green, red, so bytes 0x10, 0x20, 0x30 become 0xFF302010, with alpha
     * forced opaque.
     */
    void convert24BitRow(byte source[], int srcIdx,        // Index of source row
                         int target[], int dstIdx,        // Index of target row
                         int pixelCount) {              // Number of pixels (max is width)
        for (int i = 0; i < pixelCount; ++i) {
            target[dstIdx++] = (0xff000000 |
                    (source[srcIdx++] & 0xff) |
                    ((source[srcIdx++] & 0xff) << 8) |
                    ((source[srcIdx++] & 0xff) << 16));
        }
    }

    /**
     * Four bytes per pixel in blue, green, red, alpha order; the output is built from the first
     * three bands and is always opaque.
     */
    void convert32BitRow(byte source[], int srcIdx,        // Index of source row
                         int target[], int dstIdx,        // Index of target row
                         int pixelCount) {              // Number of pixels (max is width)
        for (int i = 0; i < pixelCount; ++i) {
            int b0 = (source[srcIdx++] & 0xff);       //  Band 0: blue.
            int b1 = (source[srcIdx++] & 0xff) << 8;  //  Band 1: green.
            int b2 = (source[srcIdx++] & 0xff) << 16; //  Band 2: red.
            int b3 = (source[srcIdx++] & 0xff) << 24; //  Band 3: alpha.
            target[dstIdx++] = 0xff000000 | b0 | b1 | b2;
        }
    }

    void readPixels() throws IOException, Exception {
        //  "dataOffset" should be greater than or equal to header size.
        long skip = dataOffset - bytesRead;
        try {
            if (skip > 0) {
                stream.skipNBytes(skip);
                bytesRead += skip;
            }
            int pad = this.rowStride;  //  See if each row has padding.
            // Depths above 8 fill an ARGB int buffer; the rest fill one index byte per pixel.
            if (bitsPerPixel > 8) {
                argbPixels = new int[width * height];
            } else {
                indexedPixels = new byte[width * height];
            }
            // The whole padded image is buffered, and each row lands at rowOffset, which advances
            // by rowStride.
            byte validBytes[] = new byte[imageSize]; //  With extra room for padding.
            int rowOffset = 0; // Data index of the first pixel in each row
            //  Bottom-up images store the last row first.
            int rowDst = topDown ? 0 : (height - 1) * width;
            int rowStep = topDown ? width : -width;
            for (int row = height - 1; row >= 0; --row) {
                // readNBytes returns fewer than pad bytes only at end of stream; that truncation
                // raises an exception whose message includes the count.
                int n = stream.readNBytes(validBytes, rowOffset, pad);
                if (n < pad) {
                    throw new Exception(strings[5] + n +
                            strings[4]);
                }
                //  Image data is always padded to 32-bit boundaries.
                if (bitsPerPixel == 24) {
                    convert24BitRow(validBytes, rowOffset, argbPixels, rowDst, width);
                } else if (bitsPerPixel == 32) {
                    convert32BitRow(validBytes, rowOffset, argbPixels, rowDst, width);
                } else {
                    // Only width elements are unpacked per row, which leaves the padding bits out.
                    unpackBits(validBytes, rowOffset, bitsPerPixel, indexedPixels, rowDst, width);
                }
                rowOffset += pad;
                rowDst += rowStep;
            }
            if (Expression.enabled) {
                ElementStyle.state++;
            }
        } catch (IOException ioe) {
            throw ioe;
        }
    }

    /**
     * Header errors and unsupported compression are reported before any palette or pixel memory is
     * allocated.
     */
    public void read(InputStream stream) throws IOException, Exception {
        try {
            this.stream = stream;
            readFileHeader();
            readInfoHeader();
            if (compression != 0) {
                throw new Exception(strings[2]);
            }
        } catch (IOException ioe) {
            throw ioe;
        }

        readPalette();
        readPixels();
    }

    /**
     * Uses the default ARGB model when there is no palette or at 24 bpp, and otherwise an
     * IndexColorModel over the palette that was read. The buffer choice mirrors readPixels: ints
     * above 8 bpp, index bytes otherwise, with each scanline width pixels long.
     */
    public MemoryImageSource createImageSource() {
        ColorModel model;
        if ((paletteSize <= 0) || (bitsPerPixel == 24)) {
            model = ColorModel.getRGBdefault();
        } else {
            model = new IndexColorModel(bitsPerPixel, paletteSize,
                    paletteRed, paletteGreen, paletteBlue);
        }
        MemoryImageSource source;
        if (bitsPerPixel > 8) {  //  Pixels were stored in the int buffer.
            source = new MemoryImageSource(width, height, model, argbPixels,
                    0, width);
            return source;
        }
        source = new MemoryImageSource(width, height, model, indexedPixels,
                0, width);
        return source;
    }

    /**
     * Decodes the file named by the table's first entry and prints the resulting icon's height.
     */
    public static void main(String[] args) throws IOException, Exception {
        String inputName = strings[0];
        FileInputStream inputStream = new FileInputStream(inputName);
        BmpDecoder decoder = new BmpDecoder();
        decoder.read(inputStream);
        Image image = Toolkit.getDefaultToolkit().createImage(decoder.createImageSource());
        ImageIcon abc = new ImageIcon(image);
        System.out.println(abc.getIconHeight());
    }

    private static final String[] strings;

    static {
        // Fills the six-entry table in six passes. Each pass XORs its text with a key that cycles
        // every five characters. The first pass (next = -1, default branch) stores index 0, and
        // phases 0 to 4 store indices 1 to 5, with the last pass publishing the table to strings.
        String[] out = new String[6];
        String[] cur = out;
        int idx = 0;
        String enc = "";
        int next = -1;
        while (true) {
            int phase = next;
            char[] chars = enc.toCharArray();
            int len = chars.length;
            char[] chars1 = chars;
            for (int j = 0; len > j; j++) {
                char[] chars2 = chars1;
                int pos = j;
                char ch = chars2[pos];
                int mask;
                switch (j % 5) {
                    case 0:
                        mask = 21;
                        break;
                    case 1:
                        mask = 104;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 101;
                        break;
                    default:
                        mask = 1;
                        break;
                }
                chars2[pos] = (char) (ch ^ mask);
            }
            String decoded = new String(chars1).intern();
            len = chars.length;
            switch (phase) {
                case 0:
                    cur[idx] = decoded;
                    cur = out;
                    idx = 2;
                    enc = "";
                    next = 1;
                    continue;
                case 1:
                    cur[idx] = decoded;
                    cur = out;
                    idx = 3;
                    enc = "";
                    next = 2;
                    continue;
                case 2:
                    cur[idx] = decoded;
                    cur = out;
                    idx = 4;
                    enc = "";
                    next = 3;
                    continue;
                case 3:
                    cur[idx] = decoded;
                    cur = out;
                    idx = 5;
                    enc = "";
                    next = 4;
                    continue;
                case 4:
                    cur[idx] = decoded;
                    strings = out;
                    break;
                default:
                    cur[idx] = decoded;
                    cur = out;
                    idx = 1;
                    enc = "";
                    next = 0;
                    continue;
            }
            break;
        }
    }
}
