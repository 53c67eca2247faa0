package bios.report.hazelnut;

/** The operator - : the difference of two values, or the negated value when there is no left side. */
public class SubtractOperator extends Expression {

	private static final String[] MESSAGES = { "" };

	public SubtractOperator() {
		priority = 11;
	}

	@Override
	public boolean isConstant() {
		return true;
	}

	@Override
	public Object calculate() {
		if (right == null)
			throw new FormulaException(MESSAGES[0]);
		if (left == null)
			return ValueUtil.subtract(null, right.calculate());
		return ValueUtil.subtract(left.calculate(), right.calculate());
	}

	@Override
	public String format(int mode) {
		if (right == null)
			throw new FormulaException(MESSAGES[0]);
		if (left == null)
			return "-" + right.format(mode);
		return "(" + left.format(mode) + "-" + right.format(mode) + ")";
	}
}
