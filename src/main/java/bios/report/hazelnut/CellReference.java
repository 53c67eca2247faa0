package bios.report.hazelnut;

import bios.report.core.model.core.AttachFile;
import bios.report.core.model.core.BorderPiece;
import bios.report.core.model.core.CellLayer;
import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.utils.CellPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * A cell of the designer's grid (GridCell is its concrete class). Borders are four lists of pieces, one piece
 * per row or column the cell spans: 0 top, 1 bottom, 2 left, 3 right. A top border below row 1 is kept as the
 * bottom border of the cells above, a left border right of column 1 as the right border of the cells on the
 * left, as the API model does.
 */
public abstract class CellReference implements ICell {

	private static final long serialVersionUID = 1L;

	/** the property values a new designer cell starts with */
	protected static String[] sharedDefaults = ICell.PROP_DEFAULT_VALUES.clone();

	/** the cell type */
	protected int index;

	protected int rowIndex;

	protected int colIndex;

	protected int rowSpan;

	protected int colSpan;

	protected String[] propValues;

	protected List[] selfBorders = new List[4];

	protected transient IGrid grid;

	/** the picture drawn for the cell (a chart or an image), rebuilt by the editor */
	protected transient Object image;

	/** the cell this one is attached to, if any */
	protected transient CellReference parent;

	protected CellReference() {
	}

	public IGrid getGrid() {
		return grid;
	}

	public void setGrid(IGrid grid) {
		this.grid = grid;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getColIndex() {
		return colIndex;
	}

	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public int getType() {
		return index;
	}

	public void setType(int type) {
		this.index = type;
	}

	/** changes the type; the content of the old type is dropped */
	public void changeType(int type) {
		setType(type);
		propValues[0] = ICell.PROP_DEFAULT_VALUES[0];
		propValues[1] = ICell.PROP_DEFAULT_VALUES[1];
		onPropertyChanged(0, 1);
	}

	public Object getImage() {
		return image;
	}

	public void setImage(Object image) {
		this.image = image;
	}

	public void assignImage(Object image) {
		setImage(image);
	}

	public void updateImage(Object image) {
		setImage(image);
	}

	public String getValue() {
		return propValues[0];
	}

	public void applyValue(String value) {
		setPropValue(0, value);
	}

	public void setValue(String value) {
		applyValue(value);
	}

	/** clears the content: value, view and picture (the cut and delete commands) */
	public void merge() {
		setPropValue(0, ICell.PROP_DEFAULT_VALUES[0]);
		setPropValue(1, ICell.PROP_DEFAULT_VALUES[1]);
		image = null;
	}

	/** clears the format: the format properties go back to the designer defaults */
	public void unmerge() {
		resetProperties();
		image = null;
	}

	public Object getRawValue() {
		return propValues[0];
	}

	public String getView() {
		return propValues[1];
	}

	public String getExcelId() {
		return CellPosition.toExcelId(rowIndex, colIndex);
	}

	public void move(int rows, int cols) {
		rowIndex += rows;
		colIndex += cols;
	}

	public int getHeight() {
		int h = 0;
		for (int i = 0; i < rowSpan; i++)
			h += grid.getRow(rowIndex + i).getRowHeight();
		return h;
	}

	public int getWidth() {
		int w = 0;
		for (int i = 0; i < colSpan; i++)
			w += grid.getCol(colIndex + i).getColWidth();
		return w;
	}

	// properties

	public String[] getProps() {
		return propValues;
	}

	public void setProps(String[] props) {
		this.propValues = props;
	}

	public String[] getPropNames() {
		return PROP_NAMES;
	}

	public String getPropValue(int i) {
		return propValues[i];
	}

	public void setPropValue(int i, String value) {
		propValues[i] = value;
		onPropertyChanged(i, 0);
	}

	public void resetPropValue(int i) {
		propValues[i] = ICell.PROP_DEFAULT_VALUES[i];
	}

	/** @return a copy of the property values, to be given back by setPropValues */
	public String[] getPropValues() {
		return propValues.clone();
	}

	public void setPropValues(String[] values) {
		setProps(values);
	}

	public String[] getProperties() {
		return getPropValues();
	}

	public void setProperties(String[] values) {
		setProps(values);
	}

	public String[] getAttributes() {
		return getPropValues();
	}

	public void setAttributes(String[] values) {
		setProps(values);
	}

	public String[] getExpressions() {
		return getPropValues();
	}

	public void setExpressions(String[] values) {
		setProps(values);
	}

	public String[] getValues() {
		return getPropValues();
	}

	public void setValues(String[] values) {
		setProps(values);
	}

	/** resets the format properties (2 to 39) to the designer defaults; content and fill-in settings stay */
	public void resetProperties() {
		for (int i = 2; i < 40; i++)
			propValues[i] = sharedDefaults[i];
	}

	/** copies type, value, view and picture */
	public void copyContentFrom(CellReference other) {
		index = other.index;
		propValues[0] = other.propValues[0];
		propValues[1] = other.propValues[1];
		image = other.image;
	}

	/** copies the properties other than value and view, and the borders */
	public void copyPropertiesFrom(CellReference other) {
		for (int i = 2; i < propValues.length; i++)
			propValues[i] = other.propValues[i];
		selfBorders = copyBorders(other.selfBorders);
	}

	/** called after a property changed; reason 0 for a property edit, 1 for a type change */
	protected void onPropertyChanged(int propIndex, int reason) {
	}

	public CellLayer getCellLayer() {
		String xml = propValues[38];
		return xml == null || xml.length() == 0 ? null : new CellLayer(xml);
	}

	/** the file of an attachment cell (type 7), whose value holds its XML */
	public AttachFile getAttachFile() {
		String xml = propValues[0];
		return index != 7 || xml == null || xml.length() == 0 ? null : new AttachFile(xml);
	}

	public void attach(CellReference parentReference) {
		this.parent = parentReference;
	}

	public void detach(CellReference parentReference) {
		if (this.parent == parentReference)
			this.parent = null;
	}

	public void dispose() {
		if (parent != null)
			detach(parent);
		image = null;
	}

	// borders

	public void setSelfBorders(List[] borders) {
		selfBorders = borders == null ? new List[4] : borders;
	}

	public List[] getSelfBorders() {
		return selfBorders;
	}

	public List getBorder(int side) {
		return selfBorders[side];
	}

	/** @return a copy of the own border lists */
	public List[] getBorderLists() {
		return copyBorders(selfBorders);
	}

	private static List[] copyBorders(List[] borders) {
		List[] copy = new List[4];
		for (int i = 0; i < 4; i++)
			copy[i] = borders[i] == null ? null : new ArrayList(borders[i]);
		return copy;
	}

	/** @return the four sides as drawn: the top and left sides taken from the neighbours where they are kept */
	public List[] getEdgeBorders() {
		List[] edges = new List[4];
		edges[0] = rowIndex == 1 ? selfBorders[0] : neighbourPieces(0);
		edges[1] = selfBorders[1];
		edges[2] = colIndex == 1 ? selfBorders[2] : neighbourPieces(2);
		edges[3] = selfBorders[3];
		return edges;
	}

	public void setEdgeBorders(List[] edges) {
		setBorder(0, edges[0]);
		setBorder(1, edges[1]);
		setBorder(2, edges[2]);
		setBorder(3, edges[3]);
	}

	/** sets a side with one piece per spanned row or column of width, colour and line style */
	public void applyBorder(int side, int width, String color, int style) {
		int n = side < 2 ? colSpan : rowSpan;
		List pieces = new ArrayList(n);
		for (int i = 0; i < n; i++)
			pieces.add(new BorderPiece(width, color, style));
		setBorder(side, pieces);
	}

	/** sets a side (null clears it), on the neighbours where a top or left side is kept */
	public void setBorder(int side, List pieces) {
		if ((side == 0 && rowIndex > 1) || (side == 2 && colIndex > 1)) {
			int n = side == 0 ? colSpan : rowSpan;
			for (int i = 0; i < n; i++) {
				CellReference other = neighbour(side, i);
				int pos = side == 0 ? colIndex + i - other.colIndex : rowIndex + i - other.rowIndex;
				int otherSide = side == 0 ? 1 : 3;
				int size = side == 0 ? other.colSpan : other.rowSpan;
				if (other.selfBorders[otherSide] == null) {
					if (pieces == null)
						continue;
					other.selfBorders[otherSide] = new ArrayList();
				}
				List l = other.selfBorders[otherSide];
				while (l.size() < size)
					l.add(null);
				l.set(pos, pieces == null ? null : pieces.get(i));
			}
			return;
		}
		selfBorders[side] = pieces;
	}

	private CellReference neighbour(int side, int i) {
		return side == 0 ? (CellReference) grid.getCell(rowIndex - 1, colIndex + i)
				: (CellReference) grid.getCell(rowIndex + i, colIndex - 1);
	}

	private List neighbourPieces(int side) {
		int n = side == 0 ? colSpan : rowSpan;
		List pieces = new ArrayList(n);
		for (int i = 0; i < n; i++) {
			CellReference other = neighbour(side, i);
			List l = other.selfBorders[side == 0 ? 1 : 3];
			int pos = side == 0 ? colIndex + i - other.colIndex : rowIndex + i - other.rowIndex;
			pieces.add(l == null || pos >= l.size() ? null : l.get(pos));
		}
		return pieces;
	}

	public Object clone() {
		try {
			CellReference copy = (CellReference) super.clone();
			copy.propValues = propValues.clone();
			copy.selfBorders = copyBorders(selfBorders);
			copy.parent = null;
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}
}
