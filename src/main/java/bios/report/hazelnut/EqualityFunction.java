/*
 * Evaluates two operand expressions and returns a Boolean telling whether they are equal, and
 * prints itself as a parenthesized == comparison.
 */
package bios.report.hazelnut;

/** The operator = or == : true when both values are equal. */
public class EqualityFunction extends Expression {

	private static final String[] MESSAGES = { "", "" };

	public EqualityFunction() {
		priority = 7;
	}

	@Override
	public boolean isConstant() {
		return true;
	}

	@Override
	public Object calculate() {
		// A missing operand raises a FormulaException, here and in format.
		if (left == null)
			throw new FormulaException(MESSAGES[0]);
		if (right == null)
			throw new FormulaException(MESSAGES[1]);
		// Left is evaluated first, then right, and the result is true only when ValueUtil.compare
		// returns 0.
		return Boolean.valueOf(ValueUtil.compare(left.calculate(), right.calculate()) == 0);
	}

	@Override
	public String format(int mode) {
		if (left == null)
			throw new FormulaException(MESSAGES[0]);
		if (right == null)
			throw new FormulaException(MESSAGES[1]);
		return "(" + left.format(mode) + "==" + right.format(mode) + ")";
	}
}
