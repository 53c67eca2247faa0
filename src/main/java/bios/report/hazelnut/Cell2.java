package bios.report.hazelnut;

import bios.report.api.customize.CustomCell;
import bios.report.core.model.core.AttachFile;
import bios.report.core.model.core.CellLayer;
import bios.report.core.model.fillin.InputControl;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.utils.CellPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * A cell of the engine's runtime grid. Property 0 holds the cell's text: a
 * text that starts with "=" is a formula, which the cell evaluates through
 * FormulaParser on its grid; any other text is the value (a number when it
 * reads as one). The calculated value and the text shown are kept apart.
 */
public class Cell2 extends AbstractPropSource implements Column2 {

	private static final long serialVersionUID = 3021L;

	private String[] props = new String[PROP_NAMES.length];
	private IGrid grid;
	private int rowIndex;
	private int colIndex;
	private int type;
	private int rowSpan = 1;
	private int colSpan = 1;
	private List[] selfBorders = new List[4];
	private Object image;

	/** the value, once set or calculated */
	private Object value;
	private boolean calculated;
	private transient boolean calculating;
	private String displayValue;
	private transient FormulaParser parser;
	private boolean externalReference;
	private Cell2 root;
	/** the record a copy of a repeated row is filled from, or null */
	private transient DataRow record;
	private transient CustomCell customCell;
	private InputControl control;

	public Cell2() {
		System.arraycopy(PROP_DEFAULT_VALUES, 0, props, 0, props.length);
	}

	@Override
	public String[] getProps() {
		return props;
	}

	@Override
	public String[] getPropNames() {
		return PROP_NAMES;
	}

	@Override
	public void setPropValue(int index, String value) {
		props[index] = value;
		if (index == 0) {
			parser = null;
			calculated = false;
		}
	}

	@Override
	public void resetPropValue(int index) {
		setPropValue(index, PROP_DEFAULT_VALUES[index]);
	}

	@Override
	public IGrid getGrid() {
		return grid;
	}

	@Override
	public void setGrid(IGrid grid) {
		this.grid = grid;
	}

	@Override
	public int getRowIndex() {
		return rowIndex;
	}

	@Override
	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	@Override
	public int getColIndex() {
		return colIndex;
	}

	@Override
	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
	}

	@Override
	public int getRowSpan() {
		return rowSpan;
	}

	@Override
	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	@Override
	public int getColSpan() {
		return colSpan;
	}

	@Override
	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public Object getImage() {
		return image;
	}

	public void setImage(Object image) {
		this.image = image;
	}

	/** The name of the cell, e.g. "B3". */
	public String getName() {
		return CellPosition.toExcelId(rowIndex, colIndex);
	}

	@Override
	public String getExcelId() {
		return getName();
	}

	/** The formula text after "=", or "" when the cell holds a plain value. */
	public String getFormula() {
		String text = props[0];
		if (text != null && text.startsWith("="))
			return text.substring(1);
		return "";
	}

	/** The formula for an exported workbook, or null when the cell has none. */
	public String getExportFormula() {
		String f = getFormula();
		return f.length() == 0 ? null : f;
	}

	/** Calculates the value again: a formula is evaluated on the grid, a plain text is read as a value. */
	public void recalculate() {
		if (calculating)
			throw new FormulaException(getName());
		String formula = getFormula();
		if (formula.length() == 0) {
			if (!calculated) {
				String text = props[0];
				value = text == null || text.length() == 0 ? null : ValueUtil.parseValue(text);
				calculated = true;
			}
			return;
		}
		// a filled cell's formula names the cells of its template's grid
		IGrid names = getRoot().grid;
		ReportGrid2 g = names instanceof ReportGrid2 ? (ReportGrid2) names : null;
		calculating = true;
		Cell2 previous = g != null ? g.getCell() : null;
		// a copy of a repeated row is calculated on its own record, whichever record stands
		Table2 table = record != null ? record.getContext() : null;
		DataRow standing = table != null ? table.getCurrentRow() : null;
		try {
			if (g != null)
				g.setCurrentCell(this);
			if (table != null)
				table.setCurrentRow(record);
			if (parser == null)
				parser = g != null ? new FormulaParser(g, formula) : new FormulaParser((ReportContext) null, formula);
			value = parser.evaluate();
			calculated = true;
		} finally {
			calculating = false;
			if (g != null)
				g.setCurrentCell(previous);
			if (table != null)
				table.setCurrentRow(standing);
		}
	}

	public Object calculate() {
		recalculate();
		return value;
	}

	@Override
	public Object getValue() {
		if (!calculated)
			recalculate();
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
		this.calculated = true;
	}

	/** The value as it stands, without calculating. */
	public Object getStoredValue() {
		return value;
	}

	public Object getRawValue() {
		return getValue();
	}

	/** The value once it has been set or calculated, else null. */
	public Object getContent() {
		return calculated ? value : null;
	}

	public void setDisplayValue(String text) {
		this.displayValue = text;
	}

	/** The text shown: the display value when one is set, else the value as text. */
	@Override
	public String getView() {
		if (displayValue != null)
			return displayValue;
		return ValueUtil.toText(getValue());
	}

	/** The input control of a fill-in cell, or null. */
	@Override
	public InputControl getControl() {
		return control;
	}

	public void setControl(InputControl control) {
		this.control = control;
	}

	public boolean hasControl() {
		return control != null;
	}

	/** The format of the cell's dates: its display format, property 2. */
	@Override
	public String getDateFormat() {
		return props[2];
	}

	/** Whether the cell stands in the same row as another. */
	public boolean matches(Cell2 other) {
		return other != null && rowIndex == other.getRowIndex();
	}

	/** The id of the cell in an HTML page. */
	public String getHtmlId() {
		return getName();
	}

	public void setCustomCell(CustomCell customCell) {
		this.customCell = customCell;
	}

	public CustomCell getCustomCell() {
		return customCell;
	}

	public void setExternalReference(boolean external) {
		this.externalReference = external;
	}

	public boolean hasExternalReference() {
		return externalReference;
	}

	/** The template cell this cell was made from (the cell itself when none). */
	public Cell2 getRoot() {
		return root != null ? root : this;
	}

	public void setRoot(Cell2 root) {
		this.root = root;
	}

	public void setRecord(DataRow record) {
		this.record = record;
	}

	/** Whether this cell's rows hold the other cell's row: a band cell is the row master of the cells in its rows. */
	public boolean isRowMasterOf(Cell2 other) {
		return other != null && other.getRowIndex() >= rowIndex && other.getRowIndex() < rowIndex + Math.max(rowSpan, 1);
	}

	/** Whether this cell's columns hold the other cell's column. */
	public boolean isColumnMasterOf(Cell2 other) {
		return other != null && other.getColIndex() >= colIndex && other.getColIndex() < colIndex + Math.max(colSpan, 1);
	}

	/** The filled copies of a template cell in this cell's grid, down the rows; null when this cell has no grid. */
	public Instances rowInstances(Cell2 template) {
		return instances(template, true);
	}

	/** The filled copies of a template cell in this cell's grid, across the columns; null when this cell has no grid. */
	public Instances columnInstances(Cell2 template) {
		return instances(template, false);
	}

	private Instances instances(Cell2 template, boolean byRow) {
		if (grid == null)
			return null;
		List found = new ArrayList();
		int outer = byRow ? grid.getColCount() : grid.getRowCount();
		int inner = byRow ? grid.getRowCount() : grid.getColCount();
		for (int o = 1; o <= outer; o++)
			for (int i = 1; i <= inner; i++) {
				int r = byRow ? i : o;
				int c = byRow ? o : i;
				if (grid.isTopLeft(r, c) && grid.getCell(r, c) instanceof Cell2 && ((Cell2) grid.getCell(r, c)).getRoot() == template)
					found.add(grid.getCell(r, c));
			}
		return new Instances((Cell2[]) found.toArray(new Cell2[found.size()]));
	}

	/** The copies of one template cell, in order. */
	public static class Instances {

		private final Cell2[] cells;

		Instances(Cell2[] cells) {
			this.cells = cells;
		}

		public Cell2[] getCells() {
			return cells;
		}
	}

	@Override
	public void move(int rows, int cols) {
		rowIndex += rows;
		colIndex += cols;
	}

	@Override
	public int getHeight() {
		int h = 0;
		if (grid != null)
			for (int r = rowIndex; r < rowIndex + rowSpan && r <= grid.getRowCount(); r++)
				h += grid.getRow(r).getRowHeight();
		return h;
	}

	@Override
	public int getWidth() {
		int w = 0;
		if (grid != null)
			for (int c = colIndex; c < colIndex + colSpan && c <= grid.getColCount(); c++)
				w += grid.getCol(c).getColWidth();
		return w;
	}

	@Override
	public void setSelfBorders(List[] borders) {
		this.selfBorders = borders;
	}

	@Override
	public List[] getSelfBorders() {
		return selfBorders;
	}

	@Override
	public List getBorder(int side) {
		return selfBorders != null ? selfBorders[side] : null;
	}

	/** The layer of the cell, from the layer XML of property 38. */
	@Override
	public CellLayer getCellLayer() {
		String xml = props[38];
		return xml == null || xml.length() == 0 ? null : new CellLayer(xml);
	}

	/** The file of an attachment cell (type 7), whose text holds its XML. */
	@Override
	public AttachFile getAttachFile() {
		String xml = props[0];
		return type != 7 || xml == null || xml.length() == 0 ? null : new AttachFile(xml);
	}

	@Override
	public Object clone() {
		try {
			Cell2 c = (Cell2) super.clone();
			c.props = (String[]) props.clone();
			c.selfBorders = (List[]) selfBorders.clone();
			c.parser = null;
			return c;
		} catch (CloneNotSupportedException e) {
			throw new FormulaException(e.getMessage(), e);
		}
	}
}
