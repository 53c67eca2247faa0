/*
 * Immutable, serializable row and column pair that locates a cell; no bounds are checked, so any
 * int, negative included, is kept as given.
 */
package bios.report.hazelnut;

import java.io.Serializable;

public class CellPosition2
  implements Serializable
{
  public static final int ENABLED = 1;
  public static final int DISABLED = 0;
  
  private final int row;
  private final int column;
  
  public CellPosition2(int r, int c)
  {
    this.row = r;
    this.column = c;
  }
  
  public int getColumn()
  {
    return this.column;
  }
  
  public int getRow()
  {
    return this.row;
  }
}
