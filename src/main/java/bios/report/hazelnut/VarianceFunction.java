/*
 * Computes the sample variance of the numbers in a list-valued formula argument and writes the
 * call back out as text. The argument is evaluated and resolved; a list yields a Double, and
 * anything else yields null.
 */
package bios.report.hazelnut;

import java.util.List;

public class VarianceFunction extends Function
{
  @Override
  public Object calculate() {
    int mode = EngineConfig.loopMode;
    if (this.arguments.size() == 0) {
      throw new FormulaException(MESSAGES[1]);
    }
    FormulaParser argument = (FormulaParser)this.arguments.get(0);
    if (argument == null)
    {
      throw new FormulaException(MESSAGES[0]);
    }
    Object resolved = ValueUtil.resolve(argument.evaluate());
    if ((resolved instanceof List))
    {
      List values = (List)resolved;
      int size = values.size();
      double sum = 0.0D;
      int count = 0;
      double sumOfSquares = 0.0D;

      // A single pass accumulates the count, the sum and the sum of squares.
      for (int index = 0; index < size; index++) {
        double value = ValueUtil.toDouble(values.get(index));
        // Non-numeric entries come back as NaN and are left out
        if (!Double.isNaN(value)) {
          sum += value;
          sumOfSquares += value * value;
          count++;
        }
        if (mode != 0)
        {
          break;
        }
      }

      double variance = Double.NaN;
      if (count > 1) {
        // Uses n·Σx² − (Σx)² over n(n−1); e.g. 2, 4, 6 give n = 3, sum 12 and squares 56, so (168
        // − 144) / 6 = 4.0. Fewer than two numeric values leave the result NaN.
        variance = (count * sumOfSquares - sum * sum) / (count * (count - 1));
      }

      Object result = new Double(variance);
      return result;
    }

    // A non-list argument, including a null result, gives null.
    return null;
  }

  @Override
  public String describe(int mode) {
    // An empty argument list here uses a different message slot than calculate does.
    if (this.arguments.size() == 0) {
      throw new FormulaException(MESSAGES[4]);
    }
    FormulaParser argument = (FormulaParser)this.arguments.get(0);
    if (argument == null)
    {
      throw new FormulaException(MESSAGES[0]);
    }

    // Mode 0 has no text form and throws; other modes prefix the argument's text.
    if (mode == 0) {
      throw new FormulaException(MESSAGES[3]);
    }
    return MESSAGES[2] + argument.toText(mode) + "";
  }

  /**
   * Slots 0, 1 and 4 hold missing-argument messages, slot 3 the mode 0 refusal and slot 2 the
   * describe prefix.
   */
  private static final String[] MESSAGES;

  // Decodes the message table once at class load.
  static {
    // Five passes fill slots 0 to 4 in order; case 3 fills the last slot and publishes the table.
    String[] decoded = new String[5];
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
            key = 39;
            break;
          case 1:
            key = 43;
            break;
          case 2:
            key = 59;
            break;
          case 3:
            key = 17;
            break;
          default:
            key = 31;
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
