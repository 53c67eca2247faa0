/*
 * Labels File elements in a JFace viewer. Each element gets its own file name as text, and every
 * element gets the same image, loaded by a name that the static initializer builds once at class
 * load. Listener registration is ignored, and no property change ever asks for a relabel.
 */
package bios.report.hazelnut;

import java.io.File;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

class FileLabelProvider implements ILabelProvider
{

  @Override
  public void addListener(ILabelProviderListener listener)
  {
    // do nothing

  }

  public void dispose()
  {
    // do nothing

  }

  public boolean isLabelProperty(Object element, String property)
  {
    return false;
  }

  public void removeListener(ILabelProviderListener listener)
  {
    // do nothing

  }

  @Override
  public Image getImage(Object element)
  {
    // The image name does not depend on the element, so all files share one icon.
    return ImageUtils.loadImage(imageName);
  }

  @Override
  public String getText(Object element)
  {
    // Elements must be File instances; any other type throws ClassCastException.
    return ((File)element).getName();
  }
  private static final String imageName;

  static
  {
    // Each character is XORed with one of five keys, chosen by its position modulo 5, and the
    // result is interned.
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 117;
        break;
      case 1:
        key = 74;
        break;
      case 2:
        key = 27;
        break;
      case 3:
        key = 50;
        break;
      default:
        key = 32;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    imageName = new String(chars).intern();
  }

  final FileBrowser browser;
  
  private FileLabelProvider(FileBrowser browser)
  {
    this.browser = browser;
  }
  /**
   * The NewFolderListener argument is accepted but not stored; only the browser is kept.
   */
  FileLabelProvider(FileBrowser browser, NewFolderListener listener1)
  {
    this(browser);
  }


}
