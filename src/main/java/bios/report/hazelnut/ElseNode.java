/*
 * Represents an ELSE directive in a parsed directive tree. Construction fails with a ParseFailure
 * at the directive's token if any parameters were given, and toString returns a fixed label.
 */
package bios.report.hazelnut;

class ElseNode extends Directive {
	
	public ElseNode(DirectiveContainer parent, Token2 token, NameSource name, CharSequence text) throws PositionException {
		super(parent, DirectiveType.ELSE, token, name, text);
		if(parameters.size() != 0) throw new ParseFailure(strings[0], token);
	}

	@Override
	public String toString() {
		return strings[1];
	}
	
	private static final String[] strings;

	// XOR-encoded message texts
	static {
		String[] encoded = { "", "" };
		int[] key = { 40, 81, 112, 11, 103 };
		strings = new String[encoded.length];
		for(int n=0; n<encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for(int c=0; c<chars.length; c++) {
				chars[c] = (char)(chars[c] ^ key[c % 5]);
			}
			strings[n] = new String(chars).intern();
		}
	}
	
}
