/*
 * Returns the position of a search string within a source string. It takes a source, a search
 * string, an optional start index and an optional mode, and evaluates them in that order. Mode 1
 * searches backward from the index, and every other mode searches forward. A null source or search
 * string returns null. A start index at or past the source length returns an empty string instead
 * of a number.
 */
package bios.report.hazelnut;

public class IndexOfFunction extends Function {

	@Override
	public Object calculate() {
		// Source and search strings are required; the start index and mode are optional.
		if (arguments.size() < 2)
			throw new FormulaException(messages[3]);
		Object source = ValueUtil.unwrap(((FormulaParser)arguments.get(0)).evaluate());
		if (source == null)
			return source;
		if (!(source instanceof String))
			throw new FormulaException(messages[0]);
		// The search argument is evaluated only after the source passes its checks, so a null
		// source skips evaluating the rest.
		Object sub = ValueUtil.unwrap(((FormulaParser)arguments.get(1)).evaluate());
		if (sub == null)
			return sub;
		if (!(sub instanceof String))
			throw new FormulaException(messages[2]);
		Object i = null;
		if (arguments.size() > 2) {
			i = ValueUtil.unwrap(((FormulaParser)arguments.get(2)).evaluate());
			if (!ValueUtil.isNumber(i))
				throw new FormulaException(messages[4]);
		}
		// A missing start index defaults to 0.
		int index = ((i == null) ? 0 : ValueUtil.toInt(i));
		String t = (String)source;
		String s = (String)sub;
		Object j = null;
		if (arguments.size() > 3) {
			j = ValueUtil.unwrap(((FormulaParser)arguments.get(3)).evaluate());
			if (!ValueUtil.isNumber((Object)j))
				throw new FormulaException(messages[1]);
		}
		int which = ((j == null) ? 0 : ValueUtil.toInt(j));
		// Example: source "abc" with index 3 returns "", not -1.
		if (index >= t.length())
			return "";
		if (which == 0)
			return ValueUtil.fromInt(t.indexOf(s, index));
		// Example: "abcabc", search "b", index 5 gives 4; mode 0 with index 2 also gives 4.
		if (which == 1)
			return ValueUtil.fromInt(t.lastIndexOf(s, index));
		// Any mode other than 0 or 1 behaves like mode 0.
		return ValueUtil.fromInt(t.indexOf(s, index));
	}


	private static final String[] messages = new String[5];
	static {
		String[] mapper = messages;
		int m = 0;
		String s = "";
		int i = -1;
		decode:
		while (true) {
			switch (i) {
			case 0:
				mapper[m] = build(s);
				m = 2;
				s = "";
				i = 1;
				break;
			case 1:
				mapper[m] = build(s);
				m = 3;
				s = "";
				i = 2;
				break;
			case 2:
				mapper[m] = build(s);
				m = 4;
				s = "";
				i = 3;
				break;
			case 3:
				mapper[m] = build(s);
				break decode;
			default:
				mapper[m] = build(s);
				mapper = messages;
				m = 1;
				s = "";
				i = 0;
			}
		}
	}

	// XOR-decodes one entry of the message table
	private static String build(String s) {
		char[] c = s.toCharArray();
		for (int j = 0, n = c.length; j < n; j++)
			c[j] ^= (((j % 5) == 0) ? 23 : ((j % 5) == 1) ? 65 : ((j % 5) == 2) ? 49 : ((j % 5) == 3) ? 107 : 12);
		return new String(c).intern();
	}
}
