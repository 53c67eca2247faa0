/*
 * Shows a floating 84x84 preview of a toolbar item's image while the mouse hovers over it, and
 * removes it on dispose, key press or mouse exit. All state lives in the ToolbarDialog host
 * (preview shell, label, hovered item, corner index) and is read and written through its static
 * accessors. The preview sits in a top corner of the host's container. The corner flips when the
 * mouse enters the corner in use, so the popup does not cover the pointer.
 */
package bios.report.hazelnut;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

class ToolbarHoverListener implements Listener
{
  ToolbarHoverListener(ToolbarDialog host)
  {
    this.host = host;
  }

  @Override
  public void handleEvent(Event event)
  {
    switch (event.type)
    {
    case 12: // Dispose
    case 1: // KeyDown
    case 7: // MouseExit
      // With no preview open there is nothing to tear down.
      if (ToolbarDialog.shellOf(host) == null)
        return;
      ToolbarDialog.shellOf(host).dispose();
      // The references are cleared so that later hovers build a new shell and never reuse a
      // disposed one.
      ToolbarDialog.assignShell(host, null);
      ToolbarDialog.assignLabel(host, null);
      // Unless ExpressionBuilderDialog.suppressed is set, handling ends here; when it is set,
      // control falls into the hover case.
      if (ExpressionBuilderDialog.suppressed)
        ;
      else
        return;
    case 32: // MouseHover
      ToolBar toolBar = (ToolBar) event.widget;
      ToolItem toolItem = toolBar
          .getItem(new Point(event.x, event.y));
      // Hovering over empty toolbar space forgets the current item and closes any open preview.
      if (toolItem == null)
      {
        ToolbarDialog.assignToolItem(host, (ToolItem) null);
        if (ToolbarDialog.shellOf(host) == null
            || ToolbarDialog.shellOf(host).isDisposed())
          return;
        ToolbarDialog.shellOf(host).dispose();
        if (ExpressionBuilderDialog.suppressed)
          ;
        else
          return;
      }
      // Staying on the same item while its preview is live does nothing, so repeated hover events
      // don't rebuild the shell.
      if (toolItem == ToolbarDialog.toolItemOf(host)
          && ToolbarDialog.shellOf(host) != null
          && !ToolbarDialog.shellOf(host).isDisposed())
        return;
      ToolbarDialog.assignToolItem(host, toolItem);
      // A preview left from another item is disposed before the new shell replaces it.
      if (ToolbarDialog.shellOf(host) != null
          && !ToolbarDialog.shellOf(host).isDisposed())
        ToolbarDialog.shellOf(host).dispose();
      ToolbarDialog.assignShell(host,
       new Shell(ToolbarDialog.displayOf(host).getActiveShell(),
          SWT.ON_TOP));
      ToolbarDialog.shellOf(host).setBackground(ToolbarDialog.displayOf(host)
          .getSystemColor(25));
      // The item's data under dataKey must be a String naming the preview image; any other type
      // throws ClassCastException.
      Image image = ImageUtils.loadScaledPreview((String) toolItem
          .getData(dataKey));
      Rectangle rect = image.getBounds();
      GridLayout layout = new GridLayout();
      // The margins center the image in the 84-pixel square: a 60x40 image gets margins of 12 and
      // 22, and an image larger than 84 gives negative margins.
      layout.marginWidth = (84 - rect.width) / 2;
      layout.marginHeight = (84 - rect.height) / 2;
      ToolbarDialog.shellOf(host).setLayout(layout);
      ToolbarDialog.assignLabel(host,
          new Label(ToolbarDialog.shellOf(host), SWT.NONE));
      ToolbarDialog.labelOf(host).setBackground(
          ToolbarDialog.displayOf(host).getSystemColor(25));
      ToolbarDialog.labelOf(host).setImage(image);
      Rectangle bounds = ToolbarDialog.containerOf(host).getBounds();
      // The container origin and the mouse position are both converted to display coordinates so
      // that they can be compared.
      Point containerLocation = ToolbarDialog.containerOf(host).toDisplay(0, 0);
      Point mouseLoc = toolBar.toDisplay(event.x, event.y);
      switch (ToolbarDialog.indexOf(host))
      {
      case 0:
        // Corner 0 is top-left; a mouse inside the top-left 84x84 area moves the preview to corner
        // 1, top-right. With the container at (100,50), a mouse at (150,90) is inside that area
        // because 150 < 184 and 90 < 134.
        if (containerLocation.x + 84 > mouseLoc.x
            && containerLocation.y + 84 > mouseLoc.y)
        {
          ToolbarDialog.assignIndex(host, 1);
          if (ExpressionBuilderDialog.suppressed)
            ;
          else
            break;
        }
        else
        {
          break;
        }
      case 1:
        // Mirror check for the top-right area: with container x 100 and width 400, a mouse x above
        // 416 within 84 pixels of the top switches back to corner 0.
        if (containerLocation.x + bounds.width - 84 < mouseLoc.x
            && containerLocation.y + 84 > mouseLoc.y)
          ToolbarDialog.assignIndex(host, 0);
        break;
      default:
        break;
      }
      int x;
      switch (ToolbarDialog.indexOf(host))
      {
      default:
        x = containerLocation.x;
        break;

      case 0:
        x = containerLocation.x;
        if (!ExpressionBuilderDialog.suppressed)
          break;

      case 1:
        // Right-aligned: the popup's right edge meets the container's right edge.
        x = (containerLocation.x + bounds.width) - 84;
        if (ExpressionBuilderDialog.suppressed)
          x = containerLocation.x;
        break;
      }
      // The preview always sits at the container's top edge, at a fixed size of 84x84.
      ToolbarDialog.shellOf(host).setBounds(x, containerLocation.y, 84, 84);
      ToolbarDialog.shellOf(host).setVisible(true);
      break;
    }
  }

  final ToolbarDialog host;
  private static final String dataKey;

  static
  {
    // dataKey is built by XORing each character with a key that cycles over five values by
    // position.
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 126;
        break;
      case 1:
        key = 107;
        break;
      case 2:
        key = 44;
        break;
      case 3:
        key = 95;
        break;
      default:
        key = 20;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    dataKey = new String(chars).intern();
  }
}
