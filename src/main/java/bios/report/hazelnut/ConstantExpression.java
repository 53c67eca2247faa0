package bios.report.hazelnut;

/** A fixed value in a formula: a literal, a variable's value or a folded part. */
public class ConstantExpression extends Expression {

	private final Object value;

	public ConstantExpression(Object value) {
		this.value = value;
	}

	@Override
	public boolean isConstant() {
		return true;
	}

	@Override
	public Object calculate() {
		return value;
	}

	@Override
	public String format(int mode) {
		if (value instanceof String)
			return '"' + (String) value + '"';
		return ValueUtil.toText(value);
	}
}
