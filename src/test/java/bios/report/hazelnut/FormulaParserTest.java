/*
 * Evaluates formula texts against a three-by-three grid whose column A holds 1, 2 and 3. Covers
 * operators, functions, cell and range references, references into named data tables, error
 * messages, and printing a parsed formula back. Later tests build functions through NameRules on a
 * filled grid, on a paged section and on a data table to check the cell-position, page and
 * row-collecting functions.
 */
package bios.report.hazelnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.DateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

public class FormulaParserTest {

	private ReportGrid2 grid;
	private ReportContext context;

	@Before
	public void setUp() {
		grid = new ReportGrid2(3, 3);
		context = new ReportContext();
		// Data tables and @ variables are looked up in this context, so it must be set on the grid
		// before anything is evaluated.
		grid.setContext(context);
		grid.getCell("A1").setPropValue(0, "1");
		grid.getCell("A2").setPropValue(0, "2");
		grid.getCell("A3").setPropValue(0, "3");
	}

	private Object eval(String formula) {
		// A new parser for each formula, evaluated once.
		return new FormulaParser(grid, formula).evaluate();
	}

	@Test
	public void arithmeticFollowsPrecedenceAndParentheses() {
		assertEquals(7, ValueUtil.toInt(eval("1+2*3")));
		assertEquals(9, ValueUtil.toInt(eval("(1+2)*3")));
		// 10-4-3 is 3 only if subtraction groups to the left as (10-4)-3; grouping to the right
		// would give 9.
		assertEquals(3, ValueUtil.toInt(eval("10-4-3")));
		assertEquals(2.5, ValueUtil.toDouble(eval("10/4")), 0);
		assertEquals(3, ValueUtil.toInt(eval("7%4")));
		assertEquals(-4, ValueUtil.toInt(eval("-(1+3)")));
		// rounds the decimal written, not the nearest double below it
		assertEquals(1.01, ValueUtil.toDouble(eval("round(1.005, 2)")), 0);
		// roundup leaves 1.1 unchanged because it has no digits past the second place.
		assertEquals(1.1, ValueUtil.toDouble(eval("roundup(1.1, 2)")), 0);
	}

	@Test
	public void comparisonsAndLogic() {
		assertEquals(Boolean.TRUE, eval("2>=2"));
		assertEquals(Boolean.FALSE, eval("1==2"));
		assertEquals(Boolean.TRUE, eval("1!=2"));
		assertEquals(Boolean.FALSE, eval("1<2 && 3<2"));
		assertEquals(Boolean.TRUE, eval("1>2 || 2>1"));
		assertEquals(Boolean.TRUE, eval("!(1>2)"));
		// a false left side of && decides without the right side
		assertEquals(Boolean.FALSE, eval("1>2 && 'x'"));
	}

	@Test
	public void stringsCellsRangesAndNestedCalls() throws Exception {
		assertEquals("ab", eval("'ab'"));
		// Start 2 counts from zero, so the text begins at "c", and an end of 10 past the length of
		// 6 stops at the end.
		assertEquals("cdef", eval("substring('abcdef', 2, 10)"));
		// a pattern that is no text leaves the default format
		assertEquals("12", eval("valueformat(12, 3)"));
		assertEquals(6, ValueUtil.toInt(eval("A3*2")));
		// B1 holds a formula, so reading it evaluates A1+A2 = 3, and B1+1 gives 4.
		grid.getCell("B1").setPropValue(0, "=A1+A2");
		assertEquals(4, ValueUtil.toInt(eval("B1+1")));
		// The range A1:A3 sums 1+2+3 = 6, as a double.
		assertEquals(6.0, ValueUtil.toDouble(eval("sum(A1:A3)")), 0);
		assertEquals("big", eval("if(sum(A1:A3)>5, 'big', 'small')"));
		String day = DateFormat.getDateInstance().format(new Date(0));
		// parsedate must read the text that the default DateFormat date instance writes and give
		// the same Date that instance parses back.
		assertEquals(DateFormat.getDateInstance().parse(day), eval("parsedate('" + day + "')"));
	}

	@Test
	public void columnReferencesIntoADataTable() {
		Table2 table = new Table2();
		table.addColumn("name");
		table.addColumn("amount");
		// Cell values are set by 1-based column index: 1 is name, 2 is amount.
		DataRow r1 = table.addRow();
		r1.setValue(1, "x");
		r1.setValue(2, Integer.valueOf(10));
		DataRow r2 = table.addRow();
		r2.setValue(1, "y");
		r2.setValue(2, Integer.valueOf(32));
		context.addTable("ds", table);
		// With no current row set, ds.amount inside sum covers the whole column: 10+32 = 42.
		assertEquals(42.0, ValueUtil.toDouble(eval("sum(ds.amount)")), 0);
		table.setCurrentRow(r2);
		// #1 reads column 1 of the current row of the table given to the parser.
		assertEquals("y", new FormulaParser(grid, table, "#1").evaluate());
		// With r2 current, ds.amount alone reads that row's 32, so adding 1 gives 33.
		assertEquals(33, ValueUtil.toInt(eval("ds.amount+1")));
		// a function on the data tables: their rows stored under a new name
		eval("assign('ds', 'ds', 'both')");
		// Assigning ds with itself under "both" stores its two rows twice, four in all.
		assertEquals(4, context.getTable("both").getRowCount());
	}

	@Test
	public void errorsAreFormulaExceptionsNamingTheFormula() {
		// the parser's message: the formula, then the unknown name
		assertError("nosuch(1)", "nosuch(1)nosuch");
		// Division by zero, written out or through cells (A2-2 is 0), fails with the formula text
		// alone as message.
		assertError("1/0", "1/0");
		assertError("A1/(A2-2)", "A1/(A2-2)");
		// Here the left side is true, so the right operand 'x' is evaluated and, not being a
		// condition, raises the error the short-circuit case avoids.
		assertError("1<2 && 'x'", "1<2 && 'x'");
		// Text that is no number fails each conversion the same way.
		assertError("tonumber('x')", "tonumber('x')");
		assertError("tobigdecimal('x')", "tobigdecimal('x')");
		assertError("tobiginteger('x')", "tobiginteger('x')");
	}

	private void assertError(String formula, String message) {
		// Fails when the formula evaluates without error; otherwise the message must match
		// exactly.
		try {
			eval(formula);
			fail(formula);
		} catch (FormulaException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void formatPrintsTheFormulaBack() {
		// format(0) wraps each binary operation in parentheses and drops spaces, so the grouping
		// shows; single-quoted text comes back double-quoted and the $ of $B2 is kept.
		assertEquals("(A1-(A2*2))", new FormulaParser(grid, "A1 - A2*2").format(0));
		assertEquals("((A1>=$B2)&&\"x\")", new FormulaParser(grid, "A1>=$B2 && 'x'").format(0));
	}

	// the functions on cell instances, pages and table rows

	@Test
	public void positionOfACellAmongTheCopiesOfItsTemplate() {
		Cell2 template = new Cell2();
		ReportGrid2 filled = new ReportGrid2(3, 1);
		filled.setContext(context);
		// All three cells of column A get the same template as root and so count as its copies;
		// position gives the current cell's 1-based place among them: A2 is 2, A3 is 3.
		for (int r = 1; r <= 3; r++)
			filled.getCell("A" + r).setRoot(template);
		Function position = NameRules.createFunction("position", filled, null);
		position.setRight(new ConstantExpression(new PositionFunction.CellReference(template)));
		filled.setCurrentCell(filled.getCell("A2"));
		assertEquals(2, ValueUtil.toInt(position.calculate()));
		filled.setCurrentCell(filled.getCell("A3"));
		assertEquals(3, ValueUtil.toInt(position.calculate()));
	}

	@Test
	public void pageFunctionsCollectCellsThenAggregateEachPage() {
		ReportGrid2 g = new ReportGrid2(6, 2);
		g.setContext(context);
		java.util.List cells = new java.util.ArrayList();
		for (int r = 1; r <= 6; r++) {
			// A1 to A6 hold 1 to 6, and all six cells go into the list stored as @cells.
			g.getCell("A" + r).setPropValue(0, String.valueOf(r));
			cells.add(g.getCell("A" + r));
		}
		context.setVariable("cells", cells);
		// on the filled grid (the current cell holds no formula) the cells are collected
		g.setCurrentCell(g.getCell("B1"));
		// list gives the mean, 21/6 = 3.5; list2 gives 6, which is both the largest value and the
		// count here, and the page checks below tell the two apart.
		assertEquals(3.5, ValueUtil.toDouble(new FormulaParser(g, "list(@cells)").evaluate()), 0);
		assertEquals(6, ValueUtil.toInt(new FormulaParser(g, "list2(@cells)").evaluate()));
		// on its layout of three pages of two rows (rows of type "3" end a page), page 3 being made
		for (int r = 2; r <= 6; r += 2)
			g.getRow(r).setPropValue(0, "3");
		PagedSection pages = new PagedSection(g, new PageSettings(), 2, 0);
		pages.getGrid(3);
		// Page 3 holds rows 5 and 6: mean 5.5 and largest 6, where a count would be 2.
		assertEquals(5.5, ValueUtil.toDouble(onPage(pages, "list", "")), 0);
		assertEquals(6, ValueUtil.toInt(onPage(pages, "list2", "")));
		assertEquals(3, ValueUtil.toInt(onPage(pages, "condition", "1>0")));
		assertEquals(3, ValueUtil.toInt(onPage(pages, "conditional", "1<0")));
		// the page before, and all pages before, by the method named ""
		assertEquals(7, ValueUtil.toInt(onPage(pages, "listaggregator", "0,''")));
		// Page 2 holds 3 and 4, which sum to 7; pages 1 and 2 together hold 1 to 4, which sum to
		// 10.
		assertEquals(10, ValueUtil.toInt(onPage(pages, "rangecollect", "0,''")));
		pages.getGrid(1);
		// Page 1 has no page before it, so rangecollect gives null.
		assertEquals(null, onPage(pages, "rangecollect", "0,''"));
	}

	private Object onPage(PagedSection pages, String name, String args) {
		Function f = NameRules.createFunction(name, pages, null);
		// Arguments are handed over as text; an empty text sets none.
		if (args.length() > 0)
			f.setArguments(args);
		return f.calculate();
	}

	@Test
	public void tableFunctionsCollectAndPairRows() {
		Table2 table = new Table2();
		table.addColumn("amount");
		int[] amounts = { 10, 32, 5 };
		// Column 1 of the three rows holds 10, 32 and 5.
		for (int i = 0; i < amounts.length; i++)
			table.addRow().setValue(1, Integer.valueOf(amounts[i]));
		// the values of the rows that pass the condition, in descending order
		assertEquals(java.util.Arrays.asList(Integer.valueOf(32), Integer.valueOf(10)),
				new FormulaParser(grid, table, "collect(#1, 1>0, #1>6)").evaluate());
		// rows over 20 get 'big', the others 'small'
		java.util.List pairs = (java.util.List) new FormulaParser(grid, table, "conditionalpairs(1<0, #1>20, 'big', 'small')").evaluate();
		// Two pairs: 'big' once (32) and 'small' twice (10 and 5), each carrying its count.
		assertEquals(2, pairs.size());
		assertEquals("big", ((Assignable) pairs.get(0)).getValue());
		assertEquals(1, ((Assignable) pairs.get(0)).getCount());
		assertEquals("small", ((Assignable) pairs.get(1)).getValue());
		assertEquals(2, ((Assignable) pairs.get(1)).getCount());
	}
}
