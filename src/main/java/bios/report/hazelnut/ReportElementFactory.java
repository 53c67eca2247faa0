package bios.report.hazelnut;

import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IColumn;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IPage;
import bios.report.core.model.core.IRow;

/** The engine's ModelFactory: a report read for running is built of the runtime grid classes. */
public class ReportElementFactory implements ModelFactory {

	@Override
	public ICell buildCell(boolean fillinMode) {
		return new Cell2();
	}

	/** The readers pass the column count first. */
	@Override
	public IGrid buildGrid(int cols, int rows, boolean fillinMode) {
		return new ReportGrid2(rows, cols);
	}

	@Override
	public IRow buildRow() {
		return new GridRow();
	}

	@Override
	public IColumn buildCol() {
		return new GridColumn();
	}

	@Override
	public IPage buildPage() {
		return new PageSettings();
	}
}
