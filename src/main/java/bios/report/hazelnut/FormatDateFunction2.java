/*
 * Formats a date argument as text through the shared formatter, accepting a Date or a string that
 * Values parses first, and passing a null value straight back.
 */
package bios.report.hazelnut;

import java.util.Date;

public class FormatDateFunction2 extends ScalarFunction {

  @Override
  public Object calculate() {

    if(arguments.size() == 0) {
      throw new EvalException(messages[0]);
    }
    Argument a0 = (Argument)arguments.get(0);
    Object v0 = Values.resolve(a0.getValue());
    if(v0 == null)
      return v0;

    // A string is parsed first, so only a value that ends up as a Date is formatted; anything else
    // raises messages[1].
    if(v0 instanceof String)
      v0 = Values.parse((String)v0);
    if(v0 instanceof Date)
    {
      return Values.fromString(Services.getFormatter().format((Date)v0));
    } else {
      throw new EvalException(messages[1]);
    }
  }
  private static final String[] messages = new String[2];
  // Decodes the message texts.
  static {
    char[] b = new char[0];
    byte i = 0;
    int state = -1;
    while(true) {
      int m = 0, bLength=b.length;
      while(bLength>m) {
        b[m] = (char)(b[m]^(m%5==0? 38:m%5==1? 27:m%5==2? 74:m%5==3? 125:17));
        m = m + 1;
        bLength = b.length;
      }
      String s = new String(b).intern();
      messages[i] = s;
      // The first pass fills slot 0, then state -1 moves to slot 1, and the second pass breaks
      // out.
      switch(state) {
        case -1:
          i = 1;
          b = "".toCharArray();
          state = 0;
          continue;
      }
      break;
    }
  }
}
