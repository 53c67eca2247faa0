package bios.report.hazelnut;

/** A condition on the rows a table function collects; without an expression every row passes. */
public class CriteriaWrapper extends ConditionEvaluator {

	public CriteriaWrapper(FormulaParser expression) {
		super(expression);
	}

	@Override
	public boolean evaluate(DataRow row) {
		return expression == null || super.evaluate(row);
	}
}
