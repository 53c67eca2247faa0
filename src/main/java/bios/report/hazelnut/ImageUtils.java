/*
 * Loads images through the plugin's shared ImageRegistry, using the requested path or key as the
 * registry key, so later calls reuse the stored instance. Images come from plugin image
 * descriptors, from file paths, or from bytes in ResourceStore. Byte-backed images are either
 * forced into a 20×20 icon or shrunk into an 84-pixel preview stored under the key plus a suffix.
 * The file and byte loaders swallow any failure and return null, so callers must check the result;
 * images placed in the registry are owned by it and should not be disposed by callers.
 */
package bios.report.hazelnut;

import bios.report.designer.Activator;

import java.io.ByteArrayInputStream;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

public class ImageUtils
{
  public static boolean cacheEnabled = false;
  /**
   * This suffix is appended to the key in every registry lookup and put done by loadScaledPreview.
   */
  private static final String previewKeySuffix;

  // Decodes the registry key suffix for scaled previews.
  static
  {
    char[] s0 = "".toCharArray();
    for (int l0 = s0.length, i0 = 0; l0 > i0; i0++)
    {
      char k0;
      char ch = s0[i0];
      switch (i0 % 5)
      {
      case 0:
        k0 = 24;
        break;
      case 1:
        k0 = 55;
        break;
      case 2:
        k0 = 63;
        break;
      case 3:
        k0 = 26;
        break;
      default:
        k0 = 26;
        break;
      }
      ch ^= k0;
      s0[i0] = ch;
    }
    previewKeySuffix = new String(s0).intern();
  }

  public static Image loadImage(String path)
  {
    ImageRegistry registry = Activator.getDefault().getImageRegistry();
    Image image = registry.get(path);
    if (image == null)
    {
      ImageDescriptor imageDescriptor = getImageDescriptor(path);
      image = imageDescriptor.createImage();
      registry.put(path, image);
    }
    return image;
  }
  public static ImageDescriptor getImageDescriptor(String path)
  {
    return Activator.getImageDescriptor(path);
  }

  public static Image loadImageFromPath(String path)
  {
    ImageRegistry registry = Activator.getDefault().getImageRegistry();
    Image image = registry.get(path);
    if (image == null)
    {
      try
      {
        // Display.getCurrent() supplies the device, so this needs the UI thread. An unreadable
        // file leaves image null and caches nothing, so the next call tries again.
        image = new Image(Display.getCurrent(), path);
        registry.put(path, image);
      }
      catch (Exception e)
      {
      }
    }
    return image;
  }

  public static Image loadIconFromBytes(String iconName)
  {
    ImageRegistry registry = Activator.getDefault().getImageRegistry();
    Image image = registry.get(iconName);
    if (image == null)
    try
    {
      byte[] bytes = ResourceStore.getBytes(iconName);
      Image largeImage = new Image(Display.getCurrent(),
                                   new ByteArrayInputStream(bytes));
      Rectangle bounds = largeImage.getBounds();
      // The icon is stretched to exactly 20×20 without keeping its aspect ratio; for example, a
      // 40×20 source is halved in width but keeps its full height.
      image = new Image(largeImage.getDevice(), 20, 20);
    
      GC gc = new GC(image);
      gc.drawImage(largeImage, 0, 0, bounds.width, bounds.height, 0, 0, 20, 20);
      registry.put(iconName, image);
      // Only the scaled copy is cached. The source image and the GC are disposed once drawing is
      // done.
      largeImage.dispose();
      gc.dispose();
    }
    catch (Exception e)
    {
    }
    
    return image;
  }
  
  public static Image loadScaledPreview(String key)
  {
    ImageRegistry registry = Activator.getDefault().getImageRegistry();
    Image image = registry.get(key + previewKeySuffix);
    if (image == null)
    {
      try
      {
        byte[] bytes = ResourceStore.getBytes(key);
        Image largeImage = new Image(Display.getCurrent(),
                                     new ByteArrayInputStream(bytes));
        Rectangle bounds = largeImage.getBounds();
        final int max = 84;
        // Scaling is driven by the longer side. For example, a 168×84 picture gives imageSize 168
        // and scale 2.0, so the preview is 84×42.
        int imageSize = Math.max(bounds.width, bounds.height);
        GC gc;
        if (imageSize > max)
        {
          float scale = imageSize/(float)max;
          int width = (int)(bounds.width/scale);
          int height = (int)(bounds.height/scale);
          image = new Image(largeImage.getDevice(), width, height);
        
          gc = new GC(image);
          gc.drawImage(largeImage, 0, 0, bounds.width, bounds.height, 0, 0, width, height);
          registry.put(key + previewKeySuffix, image);
          largeImage.dispose();
          gc.dispose();
        }
        else
        {
          // When neither side exceeds 84 pixels, the loaded image itself is cached and returned,
          // with no copy made.
          image = largeImage;
          registry.put(key + previewKeySuffix, image);
        }
      }
      catch (Exception e)
      {
      }
    }
    return image;
  }
}
