/*
 * Builds SWT images for pages. loadImage reads an image file from a path and returns null rather
 * than failing, and the two dimming methods pair an image with a copy covered by a
 * semi-transparent fill. renderPageText draws one line of text as a filled path onto a page-sized
 * canvas and centers it within the margins, either horizontal or rotated, with optional
 * auto-scaling. copyPageImage duplicates such a render through an in-memory PNG. The strings table
 * is filled once at class load and supplies both the text field separator and the overlay color
 * key.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.IPage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Display;

public class PageImageKt {
    /**
     * Index 0 is the field separator used by renderPageText; index 1 is the key passed to
     * TextMeasure.getColor for the dimming overlay.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Returns null when the path cannot be loaded. Otherwise it returns a two-element array of the
     * original image and a dimmed copy; both are new SWT images that the caller must dispose.
     */
    public static Image[] loadDimmedImages(String s) {
        Image image = loadImage(s);
        if (image == null) return null;

        Rectangle r = image.getBounds();
        // The copy is a fresh image of the same size: the original is drawn first, then the whole
        // rectangle is filled at alpha 180 of 255, so the picture shows through only faintly.
        Image dimmed = new Image(Display.getCurrent(), r.width, r.height);
        GC gc = new GC(dimmed);
        gc.drawImage(image, 0, 0);
        gc.setBackground(TextMeasure.getColor(strings[1]));
        gc.setAlpha(180);
        gc.fillRectangle(r);
        gc.dispose();

        return new Image[]{image, dimmed};
    }

    /**
     * Null, empty or whitespace-only paths skip loading entirely. Any exception from the Image
     * constructor, such as for a missing or unreadable file, is swallowed into a null result.
     */
    public static Image loadImage(String s) {
        Image image = null;
        if (s != null && s.trim().length() > 0) {
            try {
                image = new Image(Display.getCurrent(), s);
            } catch (Exception ex) {
                image = null;
            }
        }
        return image;
    }

    /**
     * Same pairing as loadDimmedImages, except that the source is rendered from the text
     * description in s for the given page; returns null whenever renderPageText does.
     */
    public static Image[] loadDimmedPageImages(String s, IPage page) {
        Image image = renderPageText(s, page);
        if (image == null) return null;
        Rectangle r = image.getBounds();

        Image dimmed = new Image(Display.getCurrent(), r.width, r.height);
        GC gc = new GC(dimmed);
        gc.drawImage(image, 0, 0);
        gc.setBackground(TextMeasure.getColor(strings[1]));
        gc.setAlpha(180);
        gc.fillRectangle(r);
        gc.dispose();

        return new Image[]{image, dimmed};
    }

    /**
     * str holds six fields joined by strings[0]: font name, point size, color for ColorUtil.toRGB,
     * a layout selector, a transparency selector and the text. The split limit of 6 leaves any
     * separators inside the text untouched. The returned page-sized image belongs to the caller.
     */
    public static Image renderPageText(String str, IPage page) {
        boolean ImageUtil_cacheEnabled = ImageUtils.cacheEnabled;

        String[] attr = str.split(strings[0], 6);

        // Blank text returns before any image, GC or font is created, so nothing needs disposing
        // on that path. Fewer than six fields make the attr[5] access throw instead.
        if (attr[5] == null || attr[5].trim().length() == 0) return null;

        // Page size and margins arrive in millimetres and are converted per axis: the X conversion
        // is used for widths and the Y conversion for heights.
        int width = UnitConverter2.mmToPixelsX(page.getWidth());
        int height = UnitConverter2.mmToPixelsY(page.getHeight());
        int marginLeft = UnitConverter2.mmToPixelsX(page.getMargin(7));
        int marginRight = UnitConverter2.mmToPixelsX(page.getMargin(8));
        int marginTop = UnitConverter2.mmToPixelsY(page.getMargin(9));
        int marginBottom = UnitConverter2.mmToPixelsY(page.getMargin(10));

        Display display = Display.getCurrent();
        Image image = new Image(display, width, height);
        GC gc = new GC(image);

        // A non-numeric size throws NumberFormatException. Size 0 means auto-fit: the path is
        // built with an 80-point font, and sizeZero later switches on scaling to the printable
        // area.
        int size = Integer.parseInt(attr[1]);
        boolean sizeZero = false;
        if (size == 0) {
            size = 80;
            sizeZero = true;
        }

        Font font = new Font(gc.getDevice(), attr[0], size, 0);
        Path textPath = new Path(display);
        // The outline is added at the origin; all positioning, rotation and scaling happen through
        // transform, which is applied only when filling.
        textPath.addString(attr[5], 0, 0, font);

        Transform transform = new Transform(display);
        gc.setFont(font);
        // The extent is measured with the same font as the path, so pt is the unscaled width and
        // height of the text box.
        Point pt = gc.stringExtent(attr[5]);
        // attr[3] selects the 45-degree layout instead of the horizontal one.
        boolean diagonal = "".equals(attr[3]);
        if (diagonal) {
            // text rotated by 45 degrees
            double sin = Math.sin(Math.PI / 4);
            // A box of width w and height h, rotated by 45 degrees, spans (w + h) * sin 45 on each
            // axis. For pt = (300, 50) that is 350 * 0.7071, truncated to 247 pixels.
            int distance = (int) ((pt.x + pt.y) * sin);
            int translateX, translateY;
            float scale = 1f;
            if (sizeZero) {
                // no font size given: scale the text to the printable area
                int wh = Math.min(width - marginLeft - marginRight, height - marginTop - marginBottom);
                // The scale fits that square into the smaller printable side: a 500 by 700
                // printable area gives wh = 500 and scale = 500 / 247, about 2.02. The translation
                // centers the square horizontally and sets the start point below the vertical
                // center, by half the square minus the scaled text height, so the rising text ends
                // up centered.
                scale = (float) wh / distance;
                translateX = marginLeft + (width - marginLeft - marginRight - wh) / 2;
                translateY = marginTop + (height - marginTop - marginBottom) / 2 + wh / 2 - (int) (pt.y * scale * sin);
                if (ImageUtil_cacheEnabled) {
                    translateX = marginLeft + (width - marginLeft - marginRight - distance) / 2;
                    translateY = marginTop + (height - marginTop - marginBottom) / 2 + distance / 2 - (int) (pt.y * sin);
                }
            } else {
                translateX = marginLeft + (width - marginLeft - marginRight - distance) / 2;
                translateY = marginTop + (height - marginTop - marginBottom) / 2 + distance / 2 - (int) (pt.y * sin);
            }

            // Order matters here. Translate moves the origin to the start point, rotate turns the
            // text axis by -45 degrees, and scale then acts along the rotated axes, so the offsets
            // above stay in page pixels.
            transform.translate(translateX, translateY);
            transform.rotate(-45);
            transform.scale(scale, scale);
        }
        if (!diagonal || ImageUtil_cacheEnabled) {
            // horizontal text
            int translateX = 0, translateY = 0;
            float scale = 1f;
            if (sizeZero) {
                // no font size given: stretch the text to the printable width, centered vertically
                scale = (float) (width - marginLeft - marginRight) / pt.x;
                translateX = marginLeft;
                translateY = marginTop + (height - marginTop - marginBottom) / 2 - (int) (pt.y * scale) / 2;
                if (ImageUtil_cacheEnabled) {
                    translateX = marginLeft + (width - marginLeft - marginRight - pt.x) / 2;
                    translateY = marginTop + (height - marginTop - marginBottom) / 2 - (int) (pt.y / 2);
                }
            } else {
                // With a fixed size, the unscaled text box is centered both horizontally and
                // vertically within the margins.
                translateX = marginLeft + (width - marginLeft - marginRight - pt.x) / 2;
                translateY = marginTop + (height - marginTop - marginBottom) / 2 - (int) (pt.y / 2);
            }
            transform.translate(translateX, translateY);
            transform.scale(scale, scale);
        }

        // fillPath paints with the background color, so the text takes the color parsed from
        // attr[2].
        Color bgColor = new Color(image.getDevice(), ColorUtil.toRGB(attr[2]));
        gc.setBackground(bgColor);
        // attr[4] selects the half-transparent fill, alpha 127 out of 255.
        if ("".equals(attr[4])) {
            // half transparent
            gc.setAlpha(127);
        }

        // The transform is set only now, so the earlier stringExtent measurement stays in
        // untransformed units.
        gc.setTransform(transform);
        gc.fillPath(textPath);

        // Every SWT resource created here except the returned image is released; the image belongs
        // to the caller.
        bgColor.dispose();
        font.dispose();
        textPath.dispose();
        transform.dispose();
        gc.dispose();

        if (AppConfig.enabled) {
            ImageUtils.cacheEnabled = !ImageUtil_cacheEnabled;
        }
        return image;
    }

    public static Image copyPageImage(String str, IPage page) {
        boolean ImageUtil_cacheEnabled = ImageUtils.cacheEnabled;
        // str must describe non-blank text, because the render is used without a null check. It is
        // copied by saving its ImageData as PNG into memory and loading it back, which yields a
        // new Image with its own pixel data.
        Image image = renderPageText(str, page);
        // copy
        ImageLoader loader = new ImageLoader();
        loader.data = new ImageData[]{image.getImageData()};

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        loader.save(baos, SWT.IMAGE_PNG);

        loader.load(new ByteArrayInputStream(baos.toByteArray()));

        Image copy = new Image(Display.getCurrent(), loader.data[0]);
        if (ImageUtil_cacheEnabled) {
            AppConfig.enabled = !AppConfig.enabled;
        }
        return copy;
    }
}
