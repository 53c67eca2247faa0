/*
 * Returns the 1-based position of the current cell among the instances of a referenced cell. The
 * operator takes no left operand, and its right operand must evaluate to a CellReference. If the
 * referenced cell is row master of the current cell's root, its row instances are searched; if
 * not, and it is column master, its column instances are searched. A null instance array gives
 * null, and no match throws EvalException naming both cells.
 */
package bios.report.hazelnut;

public class PositionFunction extends ScalarFunction
{
  
  /**
   * Five messages: 2 for an unexpected left operand, 1 for a missing right operand, 3 for a value
   * that is not a CellReference; 0 and 4 surround the two cell names in the not-found message.
   */
  private static final String[] strings;
  
  // XOR-decodes the string table
  static
  {
    String as[] = new String[5];
    String ss[] = as;
    int byte0 = 0;
    Object obj = "";
    int byte1 = -1;
    do
    {
      String s = ((String) (obj));
      int i = byte1;
      char ac[] = s.toCharArray();
      int k = ac.length;
      char ac1[] = ac;
      for(int j = 0; (k = k) > j; j++)
      {
        char ac2[] = ac1;
        int l = j;
        char c = ac2[l];
        int i1;
        switch(j % 5)
        {
        default:
          i1 = 112;break;

        case 0: // '\0'
          i1 = 125;break;

        case 1: // '\001'
          i1 = 2;break;

        case 2: // '\002'
          i1 = 91;break;

        case 3: // '\003'
          i1 = 45;break;
        }
        ac2[l] = (char)(c ^ i1);
      }

      obj = (new String(ac1)).intern();
      int j = k;
      switch(i)
      {
      default:
        ss[byte0] = ((String) (obj));
        ss = as;
        byte0 = 1;
        obj = "";
        byte1 = 0;
        continue;

      case 0: // '\0'
        ss[byte0] = ((String) (obj));
        ss = as;
        byte0 = 2;
        obj = "";
        byte1 = 1;
        continue;

      case 1: // '\001'
        ss[byte0] = ((String) (obj));
        ss = as;
        byte0 = 3;
        obj = "";
        byte1 = 2;
        continue;

      case 2: // '\002'
        ss[byte0] = ((String) (obj));
        ss = as;
        byte0 = 4;
        obj = "";
        byte1 = 3;
        continue;

      case 3: // '\003'
        ss[byte0] = ((String) (obj));
        strings = as;
        break;
      }
      break;
    } while(true);
  }

  public PositionFunction()
  {
    type = 14;
  }

  @Override
  public Object calculate()
  {
    // When ReportConstants2.flag is zero, each search scans every instance, and a failed row
    // search goes straight to the exception.
    int i = ReportConstants2.flag;
    try
    {
      if(left != null)
        throw new EvalException(strings[2]);
    }
    catch(EvalException ae)
    {
      throw ae;
    }
    try
    {
      if(right == null)
        throw new EvalException(strings[1]);
    }
    catch(EvalException ae)
    {
      throw ae;
    }
    Object obj = right.calculate();
    try
    {
      if(!(obj instanceof CellReference))
        throw new EvalException(strings[3]);
    }
    catch(EvalException ae)
    {
      throw ae;
    }
    CellReference referenceholder = (CellReference)obj;
    Cell2 cell = context.getCurrentCell();
    Cell2 cell1 = referenceholder.getCell();
    // The master tests use the current cell's root, while the instance lists are asked of the
    // current cell itself.
    Cell2 cell2 = cell.getRoot();
    search:
    {
      if(cell1.isRowMasterOf(cell2))
      {
        Cell2 acell[] = cell.rowInstances(cell1).getCells();
        try
        {
          if(acell == null)
            return null;
        }
        catch(EvalException ae)
        {
          throw ae;
        }
        int j = 0;
        // Example: if the third instance is row master of the current cell, j is 2 and the value 3
        // is returned.
        for(int k = acell.length; j < k; j++) {
          try
          {
            if(acell[j].isRowMasterOf(cell))
              return Values.valueOf(j + 1);
          }
          catch(EvalException ae)
          {
            throw ae;
          }

          // With a non-zero flag only the first instance is checked, and control then falls
          // through to the column test.
          if(i != 0)
            break;
        }

        try
        {
          if(i == 0)
            break search;
        }
        catch(EvalException ae)
        {
          throw ae;
        }
      }
      
      try
      {
        // A referenced cell that is neither row nor column master gives no position, so control
        // goes to the exception.
        if(!cell1.isColumnMasterOf(cell2))
          break search;
      }
      catch(EvalException ae)
      {
        throw ae;
      }
      Cell2 acell1[] = cell.columnInstances(cell1).getCells();
      try
      {
        if(acell1 == null)
          return null;
      }
      catch(EvalException ae)
      {
        throw ae;
      }
      int l = 0;
      for(int i1 = acell1.length; l < i1; l++) {
        try
        {
          if(acell1[l].isColumnMasterOf(cell))
            return Values.valueOf(l + 1);
        }
        catch(EvalException ae)
        {
          throw ae;
        }

        if(i != 0)
          break;
      }

    }
    // The message is cell1's name, then strings[0], then the current cell's name, then strings[4].
    throw new EvalException((new StringBuffer(cell1.getName())).append(strings[0]).append(cell.getName()).append(strings[4]).toString());
  }

  @Override
  protected boolean canOptimized()
  {
    return false;
  }

  /** A cell as a formula value (not the designer's cell): the operand this operator takes. */
  public static class CellReference
  {
    private final Cell2 cell;

    public CellReference(Cell2 cell)
    {
      this.cell = cell;
    }

    public Cell2 getCell()
    {
      return cell;
    }
  }
}
