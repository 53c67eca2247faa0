/*
 * Builds a new table by joining named tables and stores it under a fresh name. The last argument
 * names the target and every earlier argument names a source table, resolved through the context's
 * table registry. The first source is copied into a new Table2, and when SortedListFunction.mode
 * is zero each later source is appended in argument order. The result is stored, the session is
 * marked modified, and the new table is returned.
 */
package bios.report.hazelnut;

public class AssignFunction extends ScalarFunction {

  @Override
  public Object calculate() {
    int errorFlag = SortedListFunction.mode;
    int size = arguments.size();
    // At least two source names plus the target name are required, so a call with only two
    // arguments is rejected.
    if (size < 3)
      throw new EvalException(strings[0]);
    // Target table must not exist yet
    String tarName = (String) Values.resolve(((Argument) arguments.get(size - 1)).evaluate());
    // This is checked before any source is read, so an existing table is never replaced.
    if (Context.getTables().lookup(tarName) != null)
      throw new EvalException(strings[3]);
    Table2 outTable = null;
    // All but last argument are tables
    for (int i = 0; i < size - 1; i++) {
      Object val = Values.resolve(((Argument) arguments.get(i)).evaluate());
      if (!(val instanceof String))
        throw new EvalException(strings[1]);
      Table2 tab = Context.getTables().lookup((String) val);
      if (tab == null)
        throw new EvalException(strings[2] + (String) val);
      if (outTable == null) {
        outTable = new Table2(tab);
        if (errorFlag == 0)
          continue;
      }
      outTable.append(tab);
      if (errorFlag != 0)
        break;
    }
    if (outTable != null) {
      // Storing happens only after every source name has resolved, so an unknown or non-string
      // source name leaves the registry unchanged.
      Context.getTables().store(tarName, outTable);
      Context.getSession().setModified(true);
    }
    return outTable;
  }
  
  private static final String[] strings;

  static {
    final String[] encoded = { "", "", "", "" };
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
        key = 4;
        break;
      case 1:
        key = 37;
        break;
      case 2:
        key = 16;
        break;
      case 3:
        key = 51;
        break;
      default:
        key = 75;
        break;
      }
      chars[n] = (char) (chars[n] ^ key);
    }
    return new String(chars).intern();
  }
}
