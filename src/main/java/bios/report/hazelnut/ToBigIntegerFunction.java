/*
 * Scalar function that turns its first argument into a BigInteger. After the argument is resolved,
 * null gives null. A String is parsed as a base-10 integer, and a Number goes through BigDecimal
 * and loses its fraction. Having no arguments, an unparsable String or any other type raises
 * EvalException.
 */
package bios.report.hazelnut;

import java.math.BigDecimal;
import java.math.BigInteger;

public class ToBigIntegerFunction extends ScalarFunction {

	@Override
	public Object calculate() {
		if (arguments.size() == 0)
			throw new EvalException(messages[1]);
		Object arg = ((Argument) arguments.get(0)).getValue();
		arg = Values.resolve(arg);
		if (arg == null)
			return null;
		if (arg instanceof String) {
			try {
				// Only an optional sign and digits are accepted, so "12.5" or " 7" fail and reach
				// the throw below.
				return new BigInteger((String) arg);
			} catch (final NumberFormatException e) {
			}
			throw new EvalException(messages[0]);
		}
		if (arg instanceof Number)
			return toBigDecimal(arg).toBigInteger();
		throw new EvalException(messages[2]);
	}
	
	private static BigDecimal toBigDecimal(Object obj) {
		if (obj instanceof BigDecimal)
			return (BigDecimal) obj;
		if (obj instanceof BigInteger)
			return new BigDecimal((BigInteger) obj);
		// Other Numbers go through doubleValue, so a Long above 2^53 can lose its low digits. NaN
		// or infinity throws NumberFormatException.
		return new BigDecimal(((Number) obj).doubleValue());
	}
	private static final String[] messages;
	static {
		String[] strings = new String[3];
		String[] target = strings;
		int index = 0;
		String encoded = "";
		// Three passes: state -1 fills slot 0, state 0 fills slot 1, and state 1 fills slot 2 and
		// publishes the array.
		int state = -1;
		while (true) {
			int current = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			for (int pos = 0; length > pos; pos++) {
				char c = chars[pos];
				int key;
				switch (pos % 5) {
				case 0:
					key = 125;
					break;
				case 1:
					key = 96;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 107;
					break;
				}
				chars[pos] = (char) (c ^ key);
			}
			String decoded = new String(chars).intern();
			switch (current) {
			case 0:
				target[index] = decoded;
				target = strings;
				index = 2;
				encoded = "";
				state = 1;
				continue;
			case 1:
				target[index] = decoded;
				messages = strings;
				break;
			default:
				target[index] = decoded;
				target = strings;
				index = 1;
				encoded = "";
				state = 0;
				continue;
			}
			break;
		}
	}
}
