/*
 * Parse node for an end-reference directive. The constructor passes the directive kind ENDREF to
 * BaseNode and rejects any node that ends up with child nodes. toString returns a fixed text from
 * STRINGS.
 */
package bios.report.hazelnut;

class EndReference extends BaseNode {
	protected ReferenceExpression context;
	private static final String[] STRINGS;

	public EndReference(DirectiveContainer parent, Token2 token, NameSource namesource,
			CharSequence charsequence) throws PositionException {
		super(parent, DirectiveType.ENDREF, token, namesource, charsequence);
		// The superclass constructor fills children first; a non-empty list then throws
		// ParseFailure with STRINGS[1] and the token for location.
		if (children.size() != 0)
			throw new ParseFailure(STRINGS[1], token);
		else
			return;
	}

	@Override
	public String toString() {
		return STRINGS[0];
	}

	static {
		// Fills STRINGS by XORing each char with a key that cycles by index mod 5 (121, 67, 10,
		// 29, 41), then interning the result.
		int i = 0;
		String as[] = new String[2];
		char ac[];
		int j = (ac = "".toCharArray()).length;
		for (int l = 0; j > l; l++) {
			char c = ac[l];
			byte byte0;
			switch (l % 5) {
			case 0: // '\0'
				byte0 = 121;
				break;

			case 1: // '\001'
				byte0 = 67;
				break;

			case 2: // '\002'
				byte0 = 10;
				break;

			case 3: // '\003'
				byte0 = 29;
				break;

			default:
				byte0 = 41;
				break;
			}
			ac[l] = (char) (c ^ byte0);
		}

		String s = (new String(ac)).intern();
		as[i++] = s;
		String s1;
		int k = j;
		char ac1[];
		int i1 = (ac1 = "".toCharArray()).length;
		for (int j1 = 0; i1 > j1; j1++) {
			char c1 = ac1[j1];
			byte byte1;
			switch (j1 % 5) {
			case 0: // '\0'
				byte1 = 121;
				break;

			case 1: // '\001'
				byte1 = 67;
				break;

			case 2: // '\002'
				byte1 = 10;
				break;

			case 3: // '\003'
				byte1 = 29;
				break;

			default:
				byte1 = 41;
				break;
			}
			ac1[j1] = (char) (c1 ^ byte1);
		}

		s1 = (new String(ac1)).intern();
		as[i++] = s1;
		j = i1;
		STRINGS = as;
	}
}
