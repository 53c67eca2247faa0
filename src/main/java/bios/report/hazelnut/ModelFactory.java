package bios.report.hazelnut;

import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IColumn;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IPage;
import bios.report.core.model.core.IRow;

/**
 * Builds the model elements the report readers fill: each model (engine, designer, API) has its own.
 */
public interface ModelFactory {

	/** @param fillinMode whether the report is a fill-in report (type 1) */
	ICell buildCell(boolean fillinMode);

	/** @param fillinMode whether the report is a fill-in report (type 1) */
	IGrid buildGrid(int cols, int rows, boolean fillinMode);

	IRow buildRow();

	IColumn buildCol();

	IPage buildPage();
}
