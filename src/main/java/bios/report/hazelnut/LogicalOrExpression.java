package bios.report.hazelnut;

/**
 * The operator && (logical and). The names are swapped: LogicalAndExpression
 * holds ||, this class holds &&, as the parser maps them.
 */
public class LogicalOrExpression extends Expression {

	private static final String[] MESSAGES = { "", "" };

	public LogicalOrExpression() {
		priority = 3;
	}

	@Override
	public boolean isConstant() {
		return true;
	}

	@Override
	public Object calculate() {
		if (left == null)
			throw new FormulaException(MESSAGES[0]);
		if (right == null)
			throw new FormulaException(MESSAGES[1]);
		Object a = ValueUtil.normalize(left.calculate());
		if (!(a instanceof Boolean))
			throw new FormulaException(MESSAGES[0]);
		// a false left side decides the result without the right side
		if (Boolean.FALSE.equals(a))
			return Boolean.FALSE;
		Object b = ValueUtil.normalize(right.calculate());
		if (b instanceof Boolean)
			return b;
		throw new FormulaException(MESSAGES[1]);
	}

	@Override
	public String format(int mode) {
		if (left == null)
			throw new FormulaException(MESSAGES[0]);
		if (right == null)
			throw new FormulaException(MESSAGES[1]);
		return "(" + left.format(mode) + "&&" + right.format(mode) + ")";
	}
}
