/*
 * An expression node for %. Both operands must be set, or a FormulaException is thrown. calculate
 * passes both evaluated values to ValueUtil.modulo, and format wraps the operands in parentheses.
 * Its priority, 12, is the same as that of *.
 */
package bios.report.hazelnut;

/** The operator % : the remainder of a division; a zero divisor is an error. */
public class ModuloOperator extends Expression {

	private static final String[] MESSAGES = { "", "" };

	public ModuloOperator() {
		priority = 12;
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
		// The left operand is evaluated before the right, so an error in the left one surfaces
		// first.
		return ValueUtil.modulo(left.calculate(), right.calculate());
	}

	@Override
	public String format(int mode) {
		if (left == null)
			throw new FormulaException(MESSAGES[0]);
		if (right == null)
			throw new FormulaException(MESSAGES[1]);
		return "(" + left.format(mode) + "%" + right.format(mode) + ")";
	}
}
