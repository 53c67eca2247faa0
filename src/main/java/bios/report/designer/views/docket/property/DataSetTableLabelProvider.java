/*
 * Label provider for a table whose rows are Object arrays, turning each cell value into text; it
 * gives no images, keeps no listeners and reports no label properties. getColumnText picks the
 * cell by column index and formats SQL timestamps, times and dates with patterns from texts. Other
 * values fall back to toString, null cells show texts[1], and rows that are not Object arrays give
 * an empty string.
 */
package bios.report.designer.views.docket.property;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;

class DataSetTableLabelProvider implements ITableLabelProvider {

  DataSetTableLabelProvider(DataSetEditPage4 dataSetEditPage4) {
    this.page = dataSetEditPage4;
  }

  public Image getColumnImage(Object element, int column) {
    return null;
  }

  public String getColumnText(Object element, int column) {
    if (element instanceof Object[]) {
      Object[] values = (Object[]) element;
      // A column index past the row's length throws ArrayIndexOutOfBoundsException.
      Object value = values[column];
      if (value == null) {
        return texts[1];
      } else if (value instanceof Timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat(texts[2]);
        return sdf.format((Date) value);
      } else if (value instanceof Time) {
        SimpleDateFormat sdf = new SimpleDateFormat(texts[3]);
        return sdf.format((Date) value);
      } else if (value instanceof java.sql.Date) {
        SimpleDateFormat sdf = new SimpleDateFormat(texts[0]);
        return sdf.format((Date) value);
      } else {
        return value.toString();
      }
    }
    return "";
  }

  public void addListener(ILabelProviderListener listener) {
  }

  public void dispose() {
  }

  public boolean isLabelProperty(Object element, String property) {
    return false;
  }

  public void removeListener(ILabelProviderListener listener) {
  }

  final DataSetEditPage4 page;

  /**
   * Built once at class load: each character of each entry is XORed with a key picked by its index
   * modulo 5.
   */
  private static final String[] texts;

  static {
    String[] encoded = { "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char ac[] = encoded[n].toCharArray();
      int i = ac.length;
      for (int j = 0; i > j; j++) {
        char c = ac[j];
        int l = j % 5;
        int k;
        switch (l) {
          case 0:
            k = 45;
            break;
          case 1:
            k = 98;
            break;
          case 2:
            k = 72;
            break;
          case 3:
            k = 25;
            break;
          default:
            k = 101;
            break;
        }
        ac[j] = (char) (c ^ k);
      }
      decoded[n] = (new String(ac)).intern();
    }
    texts = decoded;
  }
}
