/*
 * Converts its single argument to a number. calculate evaluates and resolves the first argument,
 * passes null through, converts any value Values.isNumeric accepts, and throws EvalException for
 * other values or when no argument is given. format renders the call as a stored prefix plus the
 * argument's text, choosing the prefix by mode.
 */
package bios.report.hazelnut;

public class ConvertFunction extends ScalarFunction{
	private static final String[] strings;

	// XOR-decodes an obfuscated string literal
	static private String decode(String src) {
		char[] dst = src.toCharArray();
		for (int i = 0, len = dst.length; i < len; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 70; break;
			case 1: key = 96; break;
			case 2: key = 92; break;
			case 3: key = 72; break;
			default: key = 8; break;
			}
			dst[i] ^= key;
		}
		return new String(dst).intern();
	}

	static {
		strings = new String[] {
				decode(""),
				decode(""),
				decode(""),
				decode("") };
	}


	@Override
	public Object calculate() {
		if (arguments.size() == 0) {
			throw new EvalException(strings[1]);
		}
		Argument ag0 = (Argument) arguments.get(0);
		Object o0 = Values.resolve(ag0.evaluate());
		
		// A null value yields null rather than an error.
		if (o0 == null)
			return o0;
		
		if (Values.isNumeric(o0)) {
			return Values.convertToNumber(o0);
		}
		
		throw new EvalException(strings[3]);
	}


	@Override
	public String format(int mode) {
		if (arguments.size() == 0) {
			throw new EvalException(strings[1]);
		}

		Argument ag0 = (Argument) arguments.get(0);
		if (mode == 0) {
			return strings[2] + ag0.toText(mode) + "";
		}
		return strings[0] + ag0.toText(mode) + "";
	}

}
