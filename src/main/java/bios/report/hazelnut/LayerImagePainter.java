/*
 * Draws a cell layer's stored image bytes onto a render context's GC at a configured offset.
 * drawClipped also clips the drawing to a configured width and height. Callers set the offset with
 * setOffset and, for drawClipped, the size with setClipSize before drawing; all four values start
 * at 0. Each draw decodes a new Image from the layer bytes and disposes it after a successful
 * draw. Each draw then restores the GC state it changed (alpha or clipping), even when drawing
 * throws.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.CellLayer;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Paints the image of a cell layer
 */
public class LayerImagePainter {

    private CellLayer layer;

    private int offsetX;

    private int offsetY;

    private int clipWidth;

    private int clipHeight;

    /**
     * Message for the IllegalArgumentException that draw and drawClipped throw for a null context;
     * it is built once by the static XOR loop.
     */
    private static final String errorMessage;

    public static boolean drawEnabled;

    static {
        // XORs each character with a key that cycles every five positions, then interns the
        // result.
        char[] chars = "".toCharArray();
        for (int pos = 0; chars.length > pos; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        errorMessage = new String(chars).intern();
    }

    public LayerImagePainter(CellLayer layer) {
        this.layer = layer;
    }

    /**
     * Set up the image offset
     * 
     * @param i the x offset
     * @param j the y offset
     */
    public void setOffset(int i, int j) {
        this.offsetX = i;
        this.offsetY = j;
    }

    /**
     * Set the clip size
     */
    public void setClipSize(int i, int j) {
        this.clipWidth = i;
        this.clipHeight = j;
    }

    public CellLayer getLayer() {
        return layer;
    }

    /**
     * Paint the image
     */
    public void draw(RenderContext paintContext) {

        Image swtImage = ImageRenderer.imageFromBytes(layer.getLayerImg());
        // When imageFromBytes yields null, drawing is a silent no-op. This check runs before the
        // null-context check, so a null context is only reported when an image exists.
        if (swtImage == null) return;
        if (paintContext == null) throw new IllegalArgumentException(errorMessage);

        GC gc = paintContext.getGc();
        int oriAlpha = gc.getAlpha();
        // Opacity is a percentage: 40 gives alpha (int)(255 * 0.4) = 102. A value of 100 or more
        // leaves the current alpha unchanged.
        if (layer.getOpacity() < 100) gc.setAlpha((int)(255 * (layer.getOpacity() / 100f)));

        // Exceptions from drawing are swallowed so that the alpha reset below always runs.
        try {
            gc.drawImage(swtImage, offsetX, offsetY);
            swtImage.dispose();
        } catch (Exception e) {
            // ignore
        }

        // restore the alpha condition.
        gc.setAlpha(oriAlpha);
    }

    /**
     * Paint the image clipped to the clip size
     */
    public void drawClipped(RenderContext paintContext) {
        Image swtImage = ImageRenderer.imageFromBytes(layer.getLayerImg());
        if (swtImage == null) return;
        if (paintContext == null) throw new IllegalArgumentException(errorMessage);

        GC gc = paintContext.getGc();
        // The current clipping is saved so it can be put back after drawing.
        Rectangle oriClip = gc.getClipping();

        try {
            // The clip rectangle starts at the image offset. For example, offset (10,20) with size
            // 50x30 shows only the top-left 50x30 pixels of the image.
            gc.setClipping(offsetX, offsetY, clipWidth, clipHeight);
            gc.drawImage(swtImage, offsetX, offsetY);
            swtImage.dispose();
        } catch (Exception e) {
            // ignore
        }

        // restore the clipping
        gc.setClipping(oriClip);
    }

}
