/*
 * Unary logical negation over the right operand, which must be present: calculate flips a Boolean
 * result and format wraps the operand's own formatting with a prefix chosen by the mode.
 */
package bios.report.hazelnut;

public class NotFunction extends Expression {
	private static final String[] ERROR_MESSAGES = new String[4];

	static {
		int i = -1;
		int k = 0;

		for (; i < 3; i++) {
			String s = "".intern();
			switch (i) {
			case 0:
				ERROR_MESSAGES[k++] = s;
				break;
			case 1:
				ERROR_MESSAGES[k++] = s;
				break;
			default:
				ERROR_MESSAGES[k++] = s;
			}
		}
	}

	public NotFunction() {
		priority = 13;
	}

	@Override
	public Object calculate() {
		if (right == null)
			throw new EvalException(ERROR_MESSAGES[0]);
		Object obj = Values.resolve(right.calculate());
		// Only Boolean results are negated; null or any other type falls through to the exception.
		if (obj instanceof Boolean)
			if (Boolean.TRUE.equals(obj))
				return Boolean.FALSE;
			else
				return Boolean.TRUE;
		throw new EvalException(ERROR_MESSAGES[1]);
	}

	@Override
	public String format(int i) {
		if (right == null)
			throw new EvalException(ERROR_MESSAGES[0]);
		if (i == 0)
			return (new StringBuffer(ERROR_MESSAGES[2])).append(
					right.format(i)).append("").toString();
		else
			return (new StringBuffer(ERROR_MESSAGES[3])).append(
					right.format(i)).append("").toString();
	}
}
