/*
 * Report function returning the leading characters of a string: the first argument must resolve to
 * a string or to null, which is returned as is, and the second to a non-negative number.
 */
package bios.report.hazelnut;

public class LeftFunction extends ScalarFunction {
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
		if (arguments.size() < 2)
			throw new EvalException(ERROR_MESSAGES[1]);
		Object obj = Values.resolve(((Argument) arguments.get(0)).getValue());
		if (obj == null)
			return obj;
		if (!(obj instanceof String))
			throw new EvalException(ERROR_MESSAGES[0]);
		Object obj1 = Values.resolve(((Argument) arguments.get(1)).getValue());
		if (!Values.isNumeric(obj1))
			throw new EvalException(ERROR_MESSAGES[3]);
		int i = Values.toInt(obj1);
		if (i < 0)
			throw new EvalException(ERROR_MESSAGES[2]);
		String s = (String) obj;
		// A count beyond the length returns the whole string, so for "report" a count of 3 gives
		// "rep" and 10 gives "report".
		if (i > s.length())
			return obj;
		else
			return s.substring(0, i);
	}
}
