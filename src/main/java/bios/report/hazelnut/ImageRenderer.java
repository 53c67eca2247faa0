/*
 * Draws an image held as encoded bytes into a target box of a render context. onBoundsChanged
 * first passes any layout to the context, then decodes the bytes with imageFromBytes, scales the
 * image by the device DPI over this.location, can shrink it to fit, aligns it in the box and draws
 * it through the context's GC. The alignment and scale settings are set through setters before
 * rendering. The bytes are decoded again on every render, and the decoded Image is disposed after
 * drawing.
 */
package bios.report.hazelnut;

import java.io.ByteArrayInputStream;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class ImageRenderer
  extends BaseReportElement
{
  /**
   * Default alignment for both axes; 16777216 centres, horizontal 131072 and vertical 1024 align
   * to the far edge, and any other value leaves the offset at zero.
   */
  private int horizontalAlign = 16777216;
  private int verticalAlign = 16777216;
  /**
   * A null array means only the layout is drawn.
   */
  private byte[] imageData;
  private boolean scaleToFit;
  private int cachedWidth;
  private int cachedHeight;
  public static boolean trace;
  private static final String[] STRINGS = { decode(""), decode("") };
  
  public ImageRenderer()
  {
    this(1, 1);
  }
  
  public ImageRenderer(int width, int height)
  {
    super(width, height);
  }

  @Override
  public void onBoundsChanged(RenderContext renderContext, int x, int y, int width, int height)
  {
    // A null context is rejected before anything is drawn.
    if (renderContext == null) {
      throw new IllegalArgumentException(STRINGS[1]);
    }
    
    // Layer type 2 only has its offset set and is queued on the context; other layers are drawn at
    // once, clipped to the box.
    if (this.layout != null) {
      if (this.layout.getLayer().getType() == 2) {
        this.layout.setOffset(x, y);
        renderContext.addElement(this.layout);
        if (trace) {
          this.layout.setOffset(x, y);
          this.layout.setClipSize(width, height);
          this.layout.drawClipped(renderContext);
        }
      } else {
        this.layout.setOffset(x, y);
        this.layout.setClipSize(width, height);
        this.layout.drawClipped(renderContext);
      } }
    // Returns with nothing drawn when the bytes are null or cannot be decoded.
    Image img = imageFromBytes(this.imageData);
    if (img == null) {
      return;
    }
    GC gc = renderContext.getGc();
    

    try
    {
      Rectangle imgBounds = img.getBounds();
      int hOffset = 0;
      int vOffset = 0;
      int srcX = 0;int srcY = 0;
      

      // Scale is device DPI over this.location; for example, DPI 96 over 72 gives 1.333, so a
      // 72-pixel-wide image becomes 96 target pixels.
      Point internalDpi = renderContext.getDevice().getDPI();
      float hRatio = (float) internalDpi.x / this.location.x;
      float wRatio = (float) internalDpi.y / this.location.y;
      

      int w = (int)(imgBounds.width * hRatio);
      int h = (int)(imgBounds.height * wRatio);
      

      // Shrinks by the larger overflow: 200x100 in a 100x100 box gives ratio 2, so the size
      // becomes 100x50. The ratios are also divided so the source mapping stays in step.
      if ((this.scaleToFit) && ((w > width) || (h > height)))
      {
        float ratio = Math.max((float) w / width, (float) h / height);
        hRatio /= ratio;
        wRatio /= ratio;
        w = (int)(w / ratio);
        h = (int)(h / ratio);
      }
      

      // Centring splits the spare room: box 100 and image 60 give offset 20, and far-edge
      // alignment gives 40.
      if (this.horizontalAlign == 16777216)
      {
        hOffset = (width - w) / 2;
      }
      else if (this.horizontalAlign == 131072) {
        hOffset = width - w;
      }
      
      if (this.verticalAlign == 16777216)
      {
        vOffset = (height - h) / 2;
      }
      else if (this.verticalAlign == 1024) {
        vOffset = height - h;
      }
      
      // a positive offset moves the target, a negative one crops the source
      if (hOffset > 0) {
        x += hOffset;
        if (trace) {
          srcX = -hOffset;
        }
      } else {
        // A negative offset means the image is wider than the box; an offset of -20 starts the
        // source 20 target pixels in, cropping both sides evenly when centred.
        srcX = -hOffset;
      }
      if (vOffset > 0) {
        y += vOffset;
        if (trace) {
          srcY = -vOffset;
        }
      } else {
        srcY = -vOffset;
      }
      
      // The drawn size is capped at the box, and source coordinates are divided by the ratio back
      // into image pixels; srcX 20 at ratio 2 reads from image pixel 10.
      int srcWidth = Math.min(w, width);
      int srcHeight = Math.min(h, height);
      gc.drawImage(img, (int)(srcX / hRatio), (int)(srcY / wRatio), (int)(srcWidth / hRatio), (int)(srcHeight / wRatio), x, y, srcWidth, srcHeight);
      
      img.dispose();
    } catch (Exception ex) {}
  }
  



/**
   * 
   * method used to get SWT image from bytes
   * 
   */
  public static Image imageFromBytes(byte[] imageBytes)
  {
    // Uses the current thread's Display, and gives null for null bytes or when decoding throws.
    Image img = null;
    ByteArrayInputStream bais = null;
    if (imageBytes != null) {
      try {
        bais = new ByteArrayInputStream(imageBytes);
        img = new Image(Display.getCurrent(), bais);
        bais.close();
      }
      catch (Exception ex) {}
    }
    return img;
  }
  





  /**
   * Always returns 0 for a non-null context.
   */
  @Override
  public int indexOf(RenderContext renderContext)
  {
    if (renderContext == null) {
      throw new IllegalArgumentException(STRINGS[0]);
    }
    return 0;
  }
  






  /**
   * The array is kept as passed, so later changes to it show in the next render.
   */
  public void setImageData(byte[] imageData)
  {
    this.imageData = imageData;
  }
  

  public int getHorizontalAlign()
  {
    return this.horizontalAlign;
  }
  

  public void setHorizontalAlign(int horizontalAlign)
  {
    this.horizontalAlign = horizontalAlign;
  }
  

  public int getVerticalAlign()
  {
    return this.verticalAlign;
  }
  

  public void setVerticalAlign(int verticalAlign)
  {
    this.verticalAlign = verticalAlign;
  }
  

  public void setScaleToFit(boolean scaleToFit)
  {
    this.scaleToFit = scaleToFit;
  }
  
  // Strings are stored XOR-masked with a five-value rolling key
  private static String decode(String masked)
  {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
      case 0: key = 91; break;
      case 1: key = 31; break;
      case 2: key = 15; break;
      case 3: key = 41; break;
      default: key = 122; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
