/*
 * Converts its first argument from text to a Date using the default locale's default date style,
 * and ignores any further arguments. A null value is returned unchanged. A missing argument, a
 * non-string value or unparseable text each raises EvalException.
 */
package bios.report.hazelnut;

import java.text.DateFormat;
import java.text.ParseException;

public class ParseDateFunction extends ScalarFunction {
  
  public static int counter;

  @Override
  public Object calculate() {
    if (arguments.size() == 0)
      throw new EvalException(strings[1]);
    Object argval = Values.resolve(((Argument) arguments.get(0)).evaluate());
    // Short-circuit null values
    if (argval == null)
      return argval;
    if (argval instanceof String) {
      // String args are parsed
      DateFormat df = DateFormat.getDateInstance();
      try {
        // DateFormat.parse reads from the start of the text and may stop before the end, so
        // trailing characters after a valid date do not cause an error.
        return df.parse((String) argval);
      }
      catch (ParseException e) {
        // The parser's own message is appended to a fixed prefix.
        throw new EvalException(strings[2].concat(e.getMessage()));
      }
    }
    throw new EvalException(strings[0]);
  }
  
  private static final String[] strings;

  static {
    final String[] encoded = { "", "", "" };
    strings = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      strings[n] = decode(encoded[n]);
    }
  }

  // XOR-decodes an embedded string with a repeating five-value key
  private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      final int key;
      switch (n % 5) {
      case 0:
        key = 48;
        break;
      case 1:
        key = 82;
        break;
      case 2:
        key = 31;
        break;
      case 3:
        key = 57;
        break;
      default:
        key = 115;
        break;
      }
      chars[n] = (char) (chars[n] ^ key);
    }
    return new String(chars).intern();
  }
}
