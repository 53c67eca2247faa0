package bios.report.hazelnut;

/**
 * #define 지시자를 나타낸다.
 * 
 * @see DirectiveContainer
 */
class DefineExpression extends WordNode {
  
  private static final String []
  strings;
  
  static {
    strings = new String[] { decode(""), decode("") };
  }

  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 95;
          break;
        case 1:
          key = 26;
          break;
        case 2:
          key = 91;
          break;
        case 3:
          key = 102;
          break;
        default:
          key = 3;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  /**
   * Constructs a DefineExpression instance.
   * 
   * @param parent
   *          parent container.
   * @param term
   *          directive id.
   * @param startTag
   *          start tag.
   * @param endTag
   *          end tag.
   * @exception PositionException
   */
  public DefineExpression(DirectiveContainer parent, Token2 term, NameSource startTag, CharSequence endTag) throws PositionException {
	    super(parent, DirectiveType.DEFINE, term, startTag, endTag);

	    if (arguments.size() != 1) {
	      throw new ParseFailure(strings[0], term);
	    }
	  }
  
  @Override
  public String toString() {
    return strings[1] + arguments.get(0);
  }

}
