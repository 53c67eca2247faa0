/*
 * Evaluates a binary less-than node in a formula tree, yielding TRUE when the left operand's value
 * compares below the right's, and renders the node back to text.
 */
package bios.report.hazelnut;

public class LessThanFunction extends Expression
{
  public LessThanFunction()
  {
    this.priority = 8;
  }

  @Override
  public boolean isConstant() {
    return true;
  }

  @Override
  public Object calculate()
  {
    // Both operands are checked before either is evaluated; the left one is then computed before
    // the right.
    if (this.left == null) throw new FormulaException(MESSAGES[0]);
    if (this.right == null) throw new FormulaException(MESSAGES[1]);
    // ValueUtil.compare decides the ordering, so only a strictly negative result gives TRUE; equal
    // values give FALSE.
    if (ValueUtil.compare(this.left.calculate(), this.right.calculate()) < 0)
    {
      return Boolean.TRUE;
    }
    return Boolean.FALSE;
  }

  @Override
  public String format(int mode)
  {
    if (this.left == null) {
      throw new FormulaException(MESSAGES[0]);
    }
    if (this.right == null) {
      throw new FormulaException(MESSAGES[1]);
    }
    StringBuffer buffer = new StringBuffer("");
    // Each operand renders itself with the same mode, left first.
    buffer.append(this.left.format(mode)).append("");
    buffer.append(this.right.format(mode)).append("");
    return String.valueOf(buffer);
  }

  /**
   * Slot 0 holds the missing-left message and slot 1 the missing-right one.
   */
  private static final String[] MESSAGES;

  // Decodes the message table once at class load.
  static {
    // Two passes: the default branch fills slot 0, then case 0 fills slot 1 and publishes the
    // table.
    String[] decoded = new String[2];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    int step = -1;
    while (true) {
      int current = step;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int pos = 0; pos < length; pos++) {
        int key;
        switch (pos % 5) {
          case 0:
            key = 113;
            break;
          case 1:
            key = 126;
            break;
          case 2:
            key = 115;
            break;
          case 3:
            key = 41;
            break;
          default:
            key = 15;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
      }
      String value = new String(chars).intern();
      switch (current) {
        case 0:
          target[index] = value;
          MESSAGES = decoded;
          break;
        default:
          target[index] = value;
          target = decoded;
          index = 1;
          encoded = "";
          step = 0;
          continue;
      }
      break;
    }
  }
}
