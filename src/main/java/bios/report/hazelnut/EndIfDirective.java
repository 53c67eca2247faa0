/*
 * Directive that marks the end of a conditional block and is built from a parsed token. It accepts
 * no arguments: any entry in the inherited args list makes construction fail with a ParseFailure
 * tied to the token.
 */
package bios.report.hazelnut;

class EndIfDirective extends Directive 
{
	private static final String[] lookupStrings = new String[] {
	decode(""), decode(""),
	};	
	
	
	public EndIfDirective( DirectiveContainer aParent, Token2 aToken, 
			               NameSource aNameSource, CharSequence aText)
	throws PositionException
	{
		super( aParent, DirectiveType.ENDIF, aToken , aNameSource, aText );
	
	// args is inherited, so it is read only after the super constructor has returned.
	if ( args.size() != 0 )
		{
		throw new ParseFailure( lookupStrings[0], aToken);
		}
	}
	
	public String toString()
	{
		// Returns a fixed label, not the source text.
		return lookupStrings[1];
	}

	// Strings are stored XOR-encoded and decoded when the class is loaded.
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 121;
					break;
				case 1:
					key = 5;
					break;
				case 2:
					key = 32;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 82;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
