/*
 * Computes a formula's power function, the first argument raised to the second, as a Double, and
 * writes the call back out as text. Only the first two arguments are used; fewer than two is an
 * error.
 */
package bios.report.hazelnut;

public class PowerFunction extends Function
{
  @Override
  public Object calculate() {
    if (this.arguments.size() < 2) throw new FormulaException(MESSAGES[3]);
    // A null base returns null before the exponent is even evaluated; the type checks come only
    // after both values are known to be non-null.
    Object base = ValueUtil.resolve(((FormulaParser)this.arguments.get(0)).evaluate());
    if (base == null) return null;
    Object exponent = ValueUtil.resolve(((FormulaParser)this.arguments.get(1)).evaluate());
    if (exponent == null) return null;
    if (!ValueUtil.isNumeric(base)) {
      throw new FormulaException(MESSAGES[5]);
    }
    if (!ValueUtil.isNumeric(exponent)) {
      throw new FormulaException(MESSAGES[4]);
    }
    double d1 = ValueUtil.toDouble(base);
    double d2 = ValueUtil.toDouble(exponent);
    // Math.pow does the work, e.g. base 2 and exponent 10 give 1024.0; a negative base with a
    // fractional exponent gives NaN.
    Double result = new Double(Math.pow(d1, d2));
    return result;
  }

  @Override
  public String describe(int mode) {
    // Describing checks the same argument count, then rejects null entries in the argument list.
    if (this.arguments.size() < 2)
    {
      throw new FormulaException(MESSAGES[3]);
    }
    FormulaParser baseArgument = (FormulaParser)this.arguments.get(0);
    if (baseArgument == null)
    {
      throw new FormulaException(MESSAGES[0]);
    }
    FormulaParser exponentArgument = (FormulaParser)this.arguments.get(1);
    if (exponentArgument == null)
    {
      throw new FormulaException(MESSAGES[0]);
    }

    // Mode 0 selects one prefix and every other mode selects the other; both operands render with
    // the given mode.
    if (mode == 0) {
      return MESSAGES[1] + baseArgument.toText(mode) + "" + exponentArgument.toText(mode) + "";
    }
    return MESSAGES[2] + baseArgument.toText(mode) + "" + exponentArgument.toText(mode) + "";
  }

  /**
   * Messages by slot: 0 is a null argument, 3 too few arguments, 4 a non-numeric exponent, 5 a
   * non-numeric base; slots 1 and 2 are the two describe prefixes.
   */
  private static final String[] MESSAGES;

  // Decodes the message table once at class load.
  static {
    // Six passes fill slots 0 to 5 in order; case 4 fills the last slot and publishes the table.
    String[] decoded = new String[6];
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
            key = 69;
            break;
          case 1:
            key = 17;
            break;
          case 2:
            key = 122;
            break;
          case 3:
            key = 119;
            break;
          default:
            key = 91;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
      }
      String value = new String(chars).intern();
      switch (current) {
        case 0:
          target[index] = value;
          target = decoded;
          index = 2;
          encoded = "";
          step = 1;
          continue;
        case 1:
          target[index] = value;
          target = decoded;
          index = 3;
          encoded = "";
          step = 2;
          continue;
        case 2:
          target[index] = value;
          target = decoded;
          index = 4;
          encoded = "";
          step = 3;
          continue;
        case 3:
          target[index] = value;
          target = decoded;
          index = 5;
          encoded = "";
          step = 4;
          continue;
        case 4:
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
