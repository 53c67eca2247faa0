package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the formula functions. A function is created by NameRules under
 * its name, set up with the grid, context and table of its formula, and
 * given its argument text, which is split at the top-level commas into one
 * Argument (a FormulaParser) each.
 * <p>
 * The argument list is one list under the names the subclasses use
 * (params, arguments, parameters, args). The text form is
 * {@link #format(int)}; subclasses override it under other names
 * (describe, toStringAt, toExpression, toDisplayString,
 * describeArgument), which format reaches in turn.
 */
public abstract class Function extends Expression {

	public static boolean flowSwitch;

	protected List params = new ArrayList();
	protected List<Argument> arguments = params;
	protected List parameters = params;
	protected List args = params;
	protected List J = params;

	protected ReportGrid2 grid;
	protected ReportContext context;
	protected ReportContext formulaContext;
	/** the context under the name some functions use */
	protected ReportContext Context;
	protected Table2 table;
	protected Services services = Services.getInstance();
	protected Services settings = services;

	/** the name the function was created under */
	protected String name = "";
	protected int type;

	protected Function() {
	}

	protected void setup(ReportGrid2 grid, ReportContext context, Table2 table) {
		this.grid = grid;
		this.context = context != null ? context : ValueUtil.defaultContext();
		this.formulaContext = this.context;
		this.Context = this.context;
		this.services = new Services(this.context);
		this.settings = services;
		this.table = table;
	}

	void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Splits the argument text at top-level commas into arguments. */
	public void setArguments(String text) {
		params.clear();
		CommaTokenizer tokens = new CommaTokenizer(text, ',');
		while (tokens.hasMoreElements())
			params.add(createArgument(tokens.nextToken()));
	}

	protected Argument createArgument(String text) {
		if (grid != null)
			return new Argument(grid, table, text);
		return new Argument(context, table, text);
	}

	@Override
	public abstract Object calculate();

	/** A function folds into a constant only when all its arguments do. */
	@Override
	protected boolean canOptimized() {
		for (int i = 0; i < params.size(); i++) {
			if (!((FormulaParser) params.get(i)).canOptimize())
				return false;
		}
		return true;
	}

	@Override
	public String format(int mode) {
		return describe(mode);
	}

	public String describe(int mode) {
		return toStringAt(mode);
	}

	public String toStringAt(int mode) {
		return toExpression(mode);
	}

	public String toExpression(int mode) {
		return toDisplayString(mode);
	}

	public String toDisplayString(int mode) {
		return describeArgument(mode);
	}

	/** name(arg, arg, ...) */
	public String describeArgument(int mode) {
		StringBuffer sb = new StringBuffer(name).append('(');
		for (int i = 0; i < params.size(); i++) {
			if (i > 0)
				sb.append(',');
			sb.append(((FormulaParser) params.get(i)).format(mode));
		}
		return sb.append(')').toString();
	}
}
