package bios.report.core.model.core;

/**
 * A grid row. Property 0 is the row type, 2 the height.
 */
public interface IRow extends IGridElement, Cloneable {

	String[] PROP_NAMES = PropDefaults.names(11);

	String[] PROP_DEFAULT_VALUES = PropDefaults.values(11, "0", "0", "2", "20");

	boolean[] PROP_IS_CDATA = new boolean[11];

	int getType();

	int getRowIndex();

	void setRowIndex(int index);

	void move(int offset);

	int getRowHeight();

	/** @return the top-left cells of this row */
	ICell[] getCells();

	Object clone();
}
