/*
 * Parses a parameter directive while it is being built: first a name word, then an optional
 * direction word, then an optional binder word. The remaining tokens go to the definition list.
 * The result is a CallableParameter registered on the parent's definition. Tokens are taken off
 * the inherited queue, so the order of the readWord calls sets the meaning of each word.
 */
package bios.report.hazelnut;

import java.util.LinkedList;

class ParameterParser
  extends BaseNode
{
  private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };
  
  public ParameterParser(TemplateParser parent, Token2 directiveToken, NameSource document, CharSequence template)
    throws PositionException
  {
    super(parent, DirectiveType.PARAMETER, directiveToken, document, template);
    int debugLevel = TemplateParser.debugLevel;
    
    ParameterBinder binder = ParameterBinder.STRING;
    ParameterDirection direction = null;
    // A directive with no tokens at all has no name, so it fails here.
    if (tokens.size() < 1) {
      throw new ParseFailure(STRINGS[1], directiveToken);
    }
    String name = readWord();
    // The second word is first tried as a direction, matched case-insensitively by upper-casing. A
    // match consumes it and the next word is read as the binder. A miss sets the direction to
    // INPUT and tries the same word as the binder. With only a name, the direction stays null and
    // the binder stays STRING.
    String directioBinder = readWord();
    if (directioBinder != null)
    {
      try
      {
        direction = ParameterDirection.valueOf(directioBinder.toUpperCase());
        directioBinder = null;
      }
      catch (IllegalArgumentException ex)
      {
        direction = ParameterDirection.INPUT;
      }
    }
    if (directioBinder == null)
    {
      directioBinder = readWord();
    }
    
    if (directioBinder != null) {
      try {
        binder = ParameterBinder.valueOf(directioBinder.toUpperCase());
      }
      catch (IllegalArgumentException ex)
      {
        // A word that names neither a direction nor a binder ends the parse with the offending
        // word in the message.
        throw new ParseFailure(STRINGS[2] + directioBinder, directiveToken);
      }
    }
    
    // Tokens left after the words are moved, in order, into the definition list.
    LinkedList<Token2> definitionTokens = new LinkedList<Token2>();
    while (!tokens.isEmpty())
    {
      definitionTokens.add(tokens.removeFirst());
      if (debugLevel != 0) {
        break;
      }
    }
    
    CallableParameter parmDef = new CallableParameter(directiveToken, name, binder, direction, definitionTokens, template);
    parent.definition.addParameter(parmDef);
  }
  
  /**
   * Returns null once the queue is empty. A non-WORD token is removed before the failure is
   * thrown.
   */
  protected String readWord()
    throws ParseFailure
  {
    if (tokens.isEmpty()) {
      return null;
    }
    Token2 value = tokens.removeFirst();
    if (value.getTokenType() != TokenType.WORD) {
      throw new ParseFailure(STRINGS[3] + value.toString(), this.startToken);
    }
    return value.toString();
  }
  
  @Override
  public String toString()
  {
    return STRINGS[0];
  }
  
  // Strings are stored XOR-masked with a five-value rolling key
  private static String decode(String masked)
  {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
      case 0: key = 66; break;
      case 1: key = 63; break;
      case 2: key = 68; break;
      case 3: key = 23; break;
      default: key = 11; break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
