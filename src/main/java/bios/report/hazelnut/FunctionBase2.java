package bios.report.hazelnut;

/**
 * Base of the table functions: functions that work on the rows of a data
 * table. The table is reached as runtime (its rows) and engine (its cursor
 * and current row); arguments are parsed against it by parseArgs.
 */
public abstract class FunctionBase2 extends Function implements TableFunctionNode {

	protected Table2 runtime;
	protected Table2 engine;
	protected ReportContext defaultContext = ValueUtil.defaultContext();
	/** makes the row sets the function works on (the function itself) */
	protected FunctionBase2 factory = this;

	protected FunctionBase2() {
	}

	@Override
	protected void setup(ReportGrid2 grid, ReportContext context, Table2 table) {
		super.setup(grid, context, table);
		runtime = table;
		engine = table;
	}

	@Override
	public void setTable(Table2 table) {
		this.table = table;
		runtime = table;
		engine = table;
	}

	@Override
	public void setArguments(String text) {
		params.clear();
		parseArgs(text);
	}

	/** A copy of the rows the function works on: the table's cursor, else all its rows. */
	Assignable createAssignable() {
		return (Assignable) runtime.getSortRuntime().clone();
	}

	protected void parseArgs(String text) {
		CommaTokenizer tokens = new CommaTokenizer(text, ',');
		while (tokens.hasMoreElements())
			params.add(createArgument(tokens.nextToken()));
	}
}
