/*
 * Expression function that returns the 1-based position of a value in a list, after sorting the
 * list with RankComparator. The sort direction comes from an optional Boolean third argument and
 * defaults to true. A non-list second argument acts as a single candidate: the rank is 1 when
 * Values.compare finds it equal to the value. Otherwise the result is the table string at index 2.
 * That same string is returned on every non-throwing path when SortedListFunction.mode is
 * non-zero.
 */
package bios.report.hazelnut;

import java.util.Collections;
import java.util.List;

public class RankFunction extends ScalarFunction
{
  private static final String[] strings;
  
  // Decodes the string table.
  static
  {
    String[] a = new String[3];
    String[] encoded = { "", "", "" };
    for (int n = 0; n < encoded.length; n++)
    {
      char[] s = encoded[n].toCharArray();
      for (int i = 0, l = s.length; i < l; i++)
      {
        char k;
        char ch = s[i];
        switch (i % 5)
        {
        case 0:
          k = 67;
          break;
        case 1:
          k = 78;
          break;
        case 2:
          k = 95;
          break;
        case 3:
          k = 68;
          break;
        default:
          k = 116;
          break;
        }
        ch ^= k;
        s[i] = ch;
      }
      a[n] = new String(s).intern();
    }
    strings = a;
  }
  
  public RankFunction() {}
  
  @Override
  public Object calculate()
  {
    int flag = SortedListFunction.mode;
    
    if (arguments.size() < 2) {
      throw new EvalException(strings[0]);
    }
    
    Argument element = (Argument)arguments.get(0);
    if (element == null) {
      throw new EvalException(strings[1]);
    }
    Object node = Values.resolve(element.getValue());
    Argument list = (Argument)arguments.get(1);
    if (list == null) {
      throw new EvalException(strings[1]);
    }
    Object listNode = Values.resolve(list.getValue());
    
    boolean descending = true;
    Argument dirArg = null;
    if (arguments.size() > 2) {
      dirArg = (Argument)arguments.get(2);
    }
    if (dirArg != null)
    {
      Object dir = Values.resolve(dirArg.getValue());
      if ((dir instanceof Boolean)) {
        descending = ((Boolean)dir).booleanValue();
      }
    }
    if ((listNode instanceof List))
    {
      List listN = (List)listNode;
      // Collections.sort reorders the caller's list in place, so later users of that list see the
      // ranked order. indexOf then finds the first element that is equal by equals, and an element
      // at index 2 yields rank 3.
      Collections.sort(listN, new RankComparator(this, descending));
      int index = listN.indexOf(node);
      Object result;
      if (index >= 0)
      {
        result = new Integer(index + 1);
        if (flag != 0) {
          result = strings[2];
        }
      }
      else
      {
        result = strings[2];
      }
      if (flag == 0) {
        return result;
      }
    }
    if (Values.compare(node, listNode) == 0) {
      Object result = new Integer(1);
      if (flag == 0) {
        return result;
      }
    }
    return strings[2];
  }
}
