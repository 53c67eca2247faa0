/*
 * Formula function that returns the factorial of its first argument as a Long, or null when the
 * argument evaluates to null. A missing argument or a non-integer value raises FormulaException.
 * describe builds text from messages[0] and the argument's own text form.
 */
package bios.report.hazelnut;

public class FactorialFunction extends Function {

	private static final String[] messages;

	/**
	 * Any input of 1 or less, zero and negatives included, gives 1. For example, factorial(5) is
	 * 5*4*3*2*1 = 120. Inputs above 20 exceed the range of long without raising an error.
	 */
	private static long factorial(int cardinality) {
		if (cardinality <= 1) {
			return 1L;
		}
		return cardinality * factorial(cardinality - 1);
	}

	@Override
	public Object calculate() {
		if (arguments.size() == 0) {
			throw new FormulaException(messages[1]);
		}
		FormulaParser parser = (FormulaParser) arguments.get(0);
		Object value = ValueUtil.resolve(parser
				.evaluate());
		if (value == null) {
			return value;
		}
		if (!ValueUtil.isInteger(value)) {
			throw new FormulaException(messages[3]);
		}
		return new Long(factorial(ValueUtil.toInt(value)));
	}

	@Override
	public String describe(int type) {
		if (arguments.size() == 0) {
			throw new FormulaException(messages[1]);
		}
		FormulaParser parser = (FormulaParser) arguments.get(0);
		// Type 0 is refused, and every other type is passed straight to parser.toText.
		if (type == 0) {
			throw new FormulaException(messages[2]);
		}
		return messages[0] + parser.toText(type) + "";
	}

	// decodes the XOR-masked messages
	static {
		messages = new String[] { decode(""), decode(""), decode(""), decode("") };
	}

	private static String decode(String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			int key;
			switch (i % 5) {
			case 0:
				key = 67;
				break;
			case 1:
				key = 123;
				break;
			case 2:
				key = 7;
				break;
			case 3:
				key = 25;
				break;
			default:
				key = 86;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
