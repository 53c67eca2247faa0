package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

/** The operator : , a rectangle of cells between two cell references; its value is the list of their values. */
public class CombineFunction extends Expression {

	private static final String[] MESSAGES = { "", "" };

	public CombineFunction() {
		priority = 14;
	}

	@Override
	public Object calculate() {
		if (!(left instanceof TriggerResolver) || !(right instanceof TriggerResolver))
			throw new FormulaException(MESSAGES[0]);
		Cell2 from = ((TriggerResolver) left).getCell();
		Cell2 to = ((TriggerResolver) right).getCell();
		ReportGrid2 grid = (ReportGrid2) from.getGrid();
		if (grid == null || grid != to.getGrid())
			throw new FormulaException(MESSAGES[1]);
		int r1 = Math.min(from.getRowIndex(), to.getRowIndex());
		int r2 = Math.max(from.getRowIndex(), to.getRowIndex());
		int c1 = Math.min(from.getColIndex(), to.getColIndex());
		int c2 = Math.max(from.getColIndex(), to.getColIndex());
		List values = new ArrayList();
		for (int r = r1; r <= r2; r++) {
			for (int c = c1; c <= c2; c++) {
				if (!grid.isTopLeft(r, c))
					continue;
				// each cell is read as a reference to it (its copies in a filled grid)
				Object value = new TriggerResolver((Cell2) grid.getCell(r, c), false).calculate();
				if (value instanceof List)
					values.addAll((List) value);
				else
					values.add(value);
			}
		}
		return values;
	}

	@Override
	protected boolean canOptimized() {
		return false;
	}

	@Override
	public String format(int mode) {
		if (left == null || right == null)
			throw new FormulaException(MESSAGES[0]);
		return left.format(mode) + ":" + right.format(mode);
	}
}
