/*
 * Page for the image outline view that shows one centred image in a label filling its container.
 * createControl builds the container with a FillLayout, adds the label and loads the image named
 * by text. If ImageOutlineView.toggled is set at that moment, it also flips the static
 * Expression.enabled flag. getControl and setFocus use the container, so they need createControl
 * to have run first.
 */
package bios.report.designer.views.outline;

import bios.report.hazelnut.Expression;
import bios.report.hazelnut.ImageUtils;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.Page;

class ImageOutlinePage extends Page {

  public ImageOutlinePage(ImageOutlineView imageoutlineview) {
    super();
    view = imageoutlineview;
  }

  public void createControl(Composite composite) {
    // Read before the widgets are built; ImageOutlineView.createDefaultPage may change toggled
    // after this method returns, depending on Expression.enabled.
    boolean toggledStatus = ImageOutlineView.toggled;
    container = new Composite(composite, 0);
    container.setLayout(new FillLayout());
    imageLabel = new Label(container, 0);
    // 16777216 is SWT.CENTER (1 << 24), which centres the image in the label.
    imageLabel.setAlignment(16777216);
    imageLabel.setImage(ImageUtils.loadImage(text));
    if (toggledStatus) {
      Expression.enabled = !Expression.enabled;
    }
  }

  public Control getControl() {
    return container;
  }

  public void setFocus() {
    container.setFocus();
  }

  private Composite container;

  private Label imageLabel;

  final ImageOutlineView view;

  /**
   * Image name built at class load by XORing each character with a key chosen by its index modulo
   * 5.
   */
  private static final String text;
  static {
    String s = "";
    char ac[] = s.toCharArray();
    int i = ac.length;
    for (int j = 0; i > j; j++) {
      char c = ac[j];
      int l = j % 5;
      int k;
      switch (l) {
        case 0:
          k = 30;
          break;
        case 1:
          k = 112;
          break;
        case 2:
          k = 89;
          break;
        case 3:
          k = 111;
          break;
        default:
          k = 77;
          break;
      }
      ac[j] = (char) (c ^ k);
    }
    text = (new String(ac)).intern();
  }
}
