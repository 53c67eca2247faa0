/*
 * Parse node for a SET directive that takes exactly one word token as its identifier. The
 * constructor checks the tokens the base class has collected and throws ParseFailure when there
 * are none, when the first is not a WORD, or when there is more than one. expand hands the node to
 * the shared handler, passing this node in both positions and true. toString prints a fixed string
 * from the decoded table.
 */
package bios.report.hazelnut;

import java.util.ListIterator;

class SetNameNode extends BaseNode {

	private String identifier;

	public SetNameNode(DirectiveContainer parent, Token2 token, NameSource source,
			CharSequence text) throws PositionException {
		super(parent, DirectiveType.SET, token, source, text);

		// tokens and name are set by BaseNode's constructor, so these checks have to follow the
		// super call.
		if (tokens.size() == 0)
			throw new ParseFailure(name + strings[2], token);

		// The type is checked before the count, so two tokens that start with a non-word report
		// the type error, not the count error.
		Token2 tok = tokens.getFirst();
		try {
			if (tok.getType() != TokenType.WORD)
				throw new ParseFailure(strings[3], token);
		} catch (PositionException ae) {
			throw ae;
		}

		try {
			if (tokens.size() != 1)
				throw new ParseFailure(name + strings[1], token);
		} catch (PositionException ae) {
			throw ae;
		}
		identifier = tok.toString();
	}

	@Override
	public String toString() {
		// Returns strings[0] and not the identifier, so every SET node prints the same text.
		return strings[0];
	}

	@Override
	public void expand(ListIterator<BaseNode> iter) {
		handler.handle(iter, this, this, true);
	}

	/**
	 * Declared after the constructor, but static initialization runs when the class loads, before
	 * any instance can be built.
	 */
	private static final String[] strings;
	// XOR-decodes the string table
	static {
		String as[] = new String[4];
		String ss[] = as;
		int byte0 = 0;
		Object obj = "";
		int byte1 = -1;
		do {
			String s = ((String) (obj));
			int i = byte1;
			char ac[] = s.toCharArray();
			int k = ac.length;
			char ac1[] = ac;
			for (int j = 0; (k = k) > j; j++) {
				char ac2[] = ac1;
				int l = j;
				char c = ac2[l];
				int i1;
				switch (j % 5) {
				default:
					i1 = 104;
					break;

				case 0:
					i1 = 79;
					break;

				case 1:
					i1 = 104;
					break;

				case 2:
					i1 = 73;
					break;

				case 3:
					i1 = 41;
					break;
				}
				ac2[l] = (char) (c ^ i1);
			}

			obj = (new String(ac1)).intern();
			int j = k;
			switch (i) {
			default:
				ss[byte0] = ((String) (obj));
				ss = as;
				byte0 = 1;
				obj = "";
				byte1 = 0;
				continue;

			case 0:
				ss[byte0] = ((String) (obj));
				ss = as;
				byte0 = 2;
				obj = "";
				byte1 = 1;
				continue;

			case 1:
				ss[byte0] = ((String) (obj));
				ss = as;
				byte0 = 3;
				obj = "";
				byte1 = 2;
				continue;

			case 2:
				ss[byte0] = ((String) (obj));
				strings = as;
				break;
			}
			break;
		} while (true);
	}
}
