package bios.report.core.model.core;

/**
 * A grid column. Property 0 is the column type, 2 the width.
 */
public interface IColumn extends IGridElement, Cloneable {

	String[] PROP_NAMES = PropDefaults.names(20);

	String[] PROP_DEFAULT_VALUES = PropDefaults.values(20, "0", "0", "2", "80");

	boolean[] PROP_IS_CDATA = new boolean[20];

	int getType();

	int getColIndex();

	void setColIndex(int index);

	void move(int offset);

	int getColWidth();

	/** @return the top-left cells of this column */
	ICell[] getCells();

	Object clone();
}
