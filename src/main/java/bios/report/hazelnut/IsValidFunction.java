/*
 * Tests whether a string argument counts as true by converting it with Values.fromString and
 * judging it with Values.isTruthy, giving a Boolean.
 */
package bios.report.hazelnut;

public class IsValidFunction extends ScalarFunction {

  /**
   {@inheritDoc}
   */
  @Override
  public Object calculate() {
    if(arguments.size() == 0) {
      throw new EvalException(messages[1]);
    }
    Argument a0 = (Argument)arguments.get(0);
    Object value = Values.resolve(a0.getValue());
    // Non-string values, null included, are rejected with messages[0], while a missing argument
    // raises messages[1] instead.
    if(value instanceof  String) {
      if(Values.isTruthy(Values.fromString((String)value))) {
        return Boolean.TRUE;
      } 
      return Boolean.FALSE;
    }
    throw new EvalException(messages[0]);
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
        b[m] = (char)(b[m]^(m%5==0? 81:m%5==1? 66:m%5==2? 37:m%5==3? 60:61));
        m = m + 1;
        bLength = b.length;
      }
      String s = new String(b).intern();
      messages[i] = s;
      // The switch moves from slot 0 to slot 1, and the second pass finds no case and breaks.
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
