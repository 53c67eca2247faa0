package bios.report.hazelnut;

/** The grid of the formula itself, as a value (an @ keyword of the parser). */
public class ReportGridReference extends Expression {

	private final ReportGrid2 grid;

	public ReportGridReference(ReportGrid2 grid) {
		this.grid = grid;
	}

	@Override
	public Object calculate() {
		return grid;
	}

	@Override
	protected boolean canOptimized() {
		return false;
	}

	@Override
	public String format(int mode) {
		return "@";
	}
}
