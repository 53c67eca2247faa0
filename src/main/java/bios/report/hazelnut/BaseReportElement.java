/*
 * Holds the shared state of a table-shaped report element: a BorderStyle model exposed through
 * TableView, a column and row span, and a location and LayerImagePainter that subclasses may read
 * directly. Every constructor funnels into the four-argument one, so the null-model check and the
 * span rules apply however an instance is made. The no-argument form yields a 1×1 element with a
 * fresh BorderStyle.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.Point;

public abstract class BaseReportElement implements TableView
{
  private BorderStyle context;
  private int columns, rows;
  protected Point location;
  protected LayerImagePainter layout;
  /**
   * Holds the messages for the argument checks below. Indexes 3 and 2 guard the model, and 0 and 1
   * guard the column and row counts.
   */
  private static final String[] strings;
  
  // Decodes the string table.
  static
  {
    String[] a = new String[4];
    String[] encoded = { "", "", "", "" };
    // Each character is XORed with one of five keys, chosen by its position modulo 5, and the
    // result is interned.
    for (int n = 0; n < encoded.length; n++)
    {
      char[] s = encoded[n].toCharArray();
      for (int l = s.length, i = 0; l > i; i++)
      {
        char ch = s[i];
        int k;
        switch (i % 5)
        {
        case 0:
          k = 82;
          break;
        case 1:
          k = 85;
          break;
        case 2:
          k = 47;
          break;
        case 3:
          k = 31;
          break;
        default:
          k = 36;
          break;
        }
        ch ^= k;
        s[i] = ch;
      }
      a[n] = new String(s).intern();
    }
    strings = a;
  }
  
  public BaseReportElement()
  {
    this(1, 1);
  }
  
  public BaseReportElement(BorderStyle context)
  {
    this(context, 1, 1);
  }
  
  public BaseReportElement(int columns, int rows)
  {
    this(new BorderStyle(), columns, rows);
  }
  
  public BaseReportElement(BorderStyle context, int columns, int rows)
  {
    
    // Rejecting null here and in setModel means getModel never returns null.
    if (context == null) {
      throw new IllegalArgumentException(strings[3]);
    }
    this.context = context;
    setColumns(columns);
    setRows(rows);
  }
  
  @Override
  public BorderStyle getModel()
  {
    return context;
  }

  @Override
  public void setModel(BorderStyle context)
  {
  
    if (context == null) {
      throw new IllegalArgumentException(strings[2]);
    }
    this.context = context;
  }

  @Override
  public int getColumnCount()
  {
    return columns;
  }

  public void setColumns(int columns)
  {
  
    // A span below 1 throws before the field is written, and columns is only set here, so
    // getColumnCount is always at least 1; the same holds for rows.
    if (columns < 1) {
      throw new IllegalArgumentException(strings[0]);
    }
    this.columns = columns;
  }

  @Override
  public int getRowCount()
  {
    return rows;
  }

  public void setRows(int rows)
  {
  
    if (rows < 1) {
      throw new IllegalArgumentException(strings[1]);
    }
    this.rows = rows;
  }

  public void setLocation(Point location)
  {
    this.location = location;
  }
  public LayerImagePainter getLayout()
  {
    return layout;
  }

  public void setLayout(LayerImagePainter layout)
  {
    this.layout = layout;
  }
}
