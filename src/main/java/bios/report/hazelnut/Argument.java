package bios.report.hazelnut;

/**
 * A formula argument: the FormulaParser under the name its callers use.
 * Functions build their arguments as this class, so an argument is both.
 */
public class Argument extends FormulaParser {

	public Argument(ReportGrid2 grid, String text) {
		super(grid, text);
	}

	public Argument(ReportGrid2 grid, Table2 table, String text) {
		super(grid, table, text);
	}

	public Argument(ReportContext context, Table2 table, String text) {
		super(context, table, text);
	}

	public Argument(ReportContext context, String text) {
		super(context, text);
	}
}
