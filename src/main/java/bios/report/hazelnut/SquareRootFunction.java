/*
 * Report function taking the square root of its first argument: null passes through, non-numeric
 * values raise an error, and other values are converted to double, so 9 yields 3.0 and a negative
 * input yields NaN.
 */
package bios.report.hazelnut;

public class SquareRootFunction extends ScalarFunction {
	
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

	@Override
	public Object calculate() {
		if (arguments.size() == 0)
			throw new EvalException(ERROR_MESSAGES[1]);
		Object obj = Values.resolve(((Argument) arguments.get(0)).getValue());
		if (obj == null)
			return obj;
		if (!Values.isNumeric(obj))
			throw new EvalException(ERROR_MESSAGES[3]);
		return new Double(Math.sqrt(Values.toDouble(obj)));
	}

	@Override
	public String describe(int i) {
		if (arguments.size() == 0)
			throw new EvalException(ERROR_MESSAGES[1]);
		Argument argument = (Argument) arguments.get(0);
		// Mode 0 and every other mode pick different prefixes around the argument's formatted
		// text.
		if (i == 0)
			return ERROR_MESSAGES[0] + argument.format(i) + "";
		else
			return ERROR_MESSAGES[2] + argument.format(i) + "";
	}
}
