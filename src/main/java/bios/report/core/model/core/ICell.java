package bios.report.core.model.core;

import java.io.Serializable;
import java.util.List;

/**
 * A cell of a report grid. Rows and columns are 1-based.
 */
public interface ICell extends IGridElement, Cloneable, Serializable {

	/** property names (hidden in this build, so empty) */
	String[] PROP_NAMES = PropDefaults.names(47);

	/** default property values: "" except 7 (font size) and 15 (indent), which the code parses */
	String[] PROP_DEFAULT_VALUES = PropDefaults.values(47, "7", "10", "15", "0");

	/** whether a property is written as CDATA: the value, the view and the layer XML */
	boolean[] PROP_IS_CDATA = PropDefaults.cdata(47, new int[] { 0, 1, 38 });

	int getRowIndex();

	void setRowIndex(int rowIndex);

	int getColIndex();

	void setColIndex(int colIndex);

	int getRowSpan();

	void setRowSpan(int rowSpan);

	int getColSpan();

	void setColSpan(int colSpan);

	int getType();

	void setType(int type);

	Object getImage();

	Object getValue();

	String getView();

	String getExcelId();

	void move(int rows, int cols);

	int getHeight();

	int getWidth();

	void setSelfBorders(List[] borders);

	List[] getSelfBorders();

	List getBorder(int side);

	CellLayer getCellLayer();

	AttachFile getAttachFile();

	Object clone();
}
