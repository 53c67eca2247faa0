/*
 * Parse node for a reference directive. It registers as DirectiveType.REF through the WordNode
 * constructor and accepts exactly one argument, otherwise throwing a ParseFailure tied to the
 * token. Its text form is a fixed prefix from the string table followed by that single argument.
 */
package bios.report.hazelnut;

class ReferenceExpression extends WordNode
{
  private static final String[] strings;
  
  // Decodes the string table.
  static
  {
    String[] a = new String[2];
    String[] encoded = { "", "" };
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
          k = 19;
          break;
        case 1:
          k = 15;
          break;
        case 2:
          k = 83;
          break;
        case 3:
          k = 123;
          break;
        default:
          k = 101;
          break;
        }
        ch ^= k;
        s[i] = ch;
      }
      a[n] = new String(s).intern();
    }
    strings = a;
  }
  
  /**
   * This class never assigns this field; only subclasses or code in the same package can set it.
   */
  protected EndReference target;
  
  public ReferenceExpression(DirectiveContainer group, Token2 token, NameSource name, CharSequence content)
    throws PositionException
  {
    super(group, DirectiveType.REF, token, name, content);
    if (arguments.size() != 1) {
      
      throw new ParseFailure(strings[0], token);
    }
  }
  
  @Override
  public String toString()
  {
    return strings[1] + arguments.get(0);
  }
}
