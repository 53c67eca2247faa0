package bios.report.core.model.core;

/**
 * A property source that can be attached to an IGrid and read back.
 */
public interface IGridElement extends IPropSource {
	IGrid getGrid();

	void setGrid(IGrid grid);
}
