/*
 * Evaluates an operator whose left operand must yield a Table2 and whose right operand must be a
 * TableFieldNode or TableFunctionNode. The table is handed to the right node, and the right node's
 * own calculate result is returned. Each failed check throws EvalException with a message from the
 * decoded string table. canOptimized returns false, so this operator is never reported as
 * optimizable.
 */
package bios.report.hazelnut;

public class AssignFunction2 extends ScalarFunction
{

  public static int flag;

  /**
   * Four messages: 0 for a left value that is not a table, 1 for a missing right operand, 2 for an
   * unsupported right node kind, 3 for a missing left operand.
   */
  private static final String[] strings;
  // XOR-decodes the string table
  static
  {
    String as[] = new String[4];
    String ss[] = as;
    int byte0 = 0;
    Object obj = "";
    // byte1 steps -1, 0, 1, 2 and chooses which slot receives the string decoded on that pass; the
    // pass for 2 stores the last one and publishes the array.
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
          i1 = 44;break;

        case 0: // '\0'
          i1 = 1;break;

        case 1: // '\001'
          i1 = 26;break;

        case 2: // '\002'
          i1 = 62;break;

        case 3: // '\003'
          i1 = 114;break;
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
        strings = as;
        break;
      }
      break;
    } while(true);
  }

  public AssignFunction2()
  {
    // Same node type code as PositionFunction.
    type = 14;
  }

  @Override
  public Object calculate()
  {
    try
    {
      if(left == null)
        throw new EvalException(strings[3]);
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
    // The left side is evaluated only after both operands are known to be present, and before the
    // right node's kind is examined.
    Object obj = left.calculate();
    try
    {
      if(!(obj instanceof Table2))
        throw new EvalException(strings[0]);
    }
    catch(EvalException ae)
    {
      throw ae;
    }
    try
    {
      // The table is given to the right node before calculate is called on it, so the right side
      // is computed against the left operand's result.
      if(right instanceof TableFieldNode)
      {
        ((TableFieldNode)right).setTable((Table2)obj);
        return right.calculate();
      }
    }
    catch(EvalException ae)
    {
      throw ae;
    }
    try
    {
      if(right instanceof TableFunctionNode)
      {
        ((TableFunctionNode)right).setTable((Table2)obj);
        return right.calculate();
      }
    }
    catch(EvalException ae)
    {
      throw ae;
    }
    // Reached when right is neither a TableFieldNode nor a TableFunctionNode.
    throw new EvalException(strings[2]);
  }

  @Override
  protected boolean canOptimized()
  {
    return false;
  }
}
