package bios.report.hazelnut;

/**
 * A cell content that marks one row with an indicator icon in its first column (type 1 or 2, else none).
 */
public interface IndicatorCellContext extends CellContext {

	int getIndicatorRow();

	int getIndicatorType();
}
