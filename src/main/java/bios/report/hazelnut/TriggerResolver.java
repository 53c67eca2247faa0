package bios.report.hazelnut;

/** A reference to a cell of the grid (A1, or $A1 for an absolute one); its value is the cell's value. */
public class TriggerResolver extends Expression {

	private final Cell2 cell;
	private final boolean absolute;

	public TriggerResolver(Cell2 cell, boolean absolute) {
		this.cell = cell;
		this.absolute = absolute;
	}

	public Cell2 getCell() {
		return cell;
	}

	public boolean isAbsolute() {
		return absolute;
	}

	/** The cell, calculated first when it has a formula. */
	public Cell2 evaluateLocal() {
		cell.recalculate();
		return cell;
	}

	@Override
	public Object calculate() {
		return evaluateLocal().getValue();
	}

	@Override
	protected boolean canOptimized() {
		return false;
	}

	@Override
	public String format(int mode) {
		return (absolute ? "$" : "") + cell.getName();
	}
}
