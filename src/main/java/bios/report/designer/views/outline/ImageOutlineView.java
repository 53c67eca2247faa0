/*
 * Content outline view whose default page is an ImageOutlinePage. createDefaultPage builds and
 * initializes that page and creates its control in the page book. Then, if Expression.enabled is
 * set, it sets the static toggled flag to the opposite of the value it held before the page was
 * built. The page reads toggled in createControl, so the two classes share this static state and
 * the order of reads and writes matters.
 */
package bios.report.designer.views.outline;

import bios.report.hazelnut.Expression;

import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.views.contentoutline.ContentOutline;

public class ImageOutlineView extends ContentOutline {

  private static final String text;

  public ImageOutlineView() {
    setContentDescription(text);
  }

  protected IPage createDefaultPage(PageBook book) {
    boolean toggledStatus = toggled;
    ImageOutlinePage page = new ImageOutlinePage(this);
    // initPage gives the page its site, so it comes before createControl builds the widgets.
    initPage(page);
    page.createControl(book);
    if (Expression.enabled) {
      toggled = !toggledStatus;
    }
    return page;
  }

  /**
   * Static and shared with ImageOutlinePage, which reads it in createControl.
   */
  public static boolean toggled;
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
          k = 29;
          break;
        case 1:
          k = 40;
          break;
        case 2:
          k = 67;
          break;
        case 3:
          k = 86;
          break;
        default:
          k = 63;
          break;
      }
      ac[j] = (char) (c ^ k);
    }
    text = (new String(ac)).intern();
  }
}
