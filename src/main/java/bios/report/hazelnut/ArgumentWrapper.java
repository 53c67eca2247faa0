package bios.report.hazelnut;

/** An argument evaluated once per data row: the row is made the table's current row first. */
public class ArgumentWrapper {

	private final FormulaParser argument;

	public ArgumentWrapper(FormulaParser argument) {
		this.argument = argument;
	}

	public FormulaParser getArgument() {
		return argument;
	}

	public Object evaluate(DataRow row) {
		if (row != null)
			row.getContext().setCurrentRow(row);
		return ValueUtil.resolve(argument.evaluate());
	}

	public Object evaluate() {
		return ValueUtil.resolve(argument.evaluate());
	}
}
