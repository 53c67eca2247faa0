/*
 * A word node of undefined directive type that must hold exactly one value: the WordNode
 * constructor parses the token, and this one rejects any other count.
 */
package bios.report.hazelnut;

class SingleValueExpression extends WordNode {
	// Strings are stored XOR-masked and unmasked when the class is loaded.
	static final private String[] constPool={decode(""),decode("")};

	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int mask;
			switch (k % 5) {
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 101;
					break;
				case 2:
					mask = 3;
					break;
				case 3:
					mask = 96;
					break;
				default:
					mask = 52;
					break;
			}
			chars[k] = (char) (chars[k] ^ mask);
		}
		return new String(chars).intern();
	}

	public SingleValueExpression(DirectiveContainer p, Token2 t,NameSource ns,CharSequence cs) throws PositionException {
		super(p, DirectiveType.UNDEF, t, ns,cs);
		// values is filled by the WordNode constructor; zero or several values throw ParseFailure
		// carrying the token.
		if (values.size() != 1) {
			throw new ParseFailure(constPool[0], t);
		}
	}
	@Override
	public String toString() {
		// Index 0 exists because construction refused any other size.
		return constPool[1] + values.get(0);
	}
}
