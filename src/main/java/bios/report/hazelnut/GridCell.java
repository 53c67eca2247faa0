package bios.report.hazelnut;

/**
 * A cell of the designer's grid: a CellReference of a given type, with the designer's default properties.
 */
public class GridCell extends CellReference {

	private static final long serialVersionUID = 1L;

	public GridCell(int type) {
		index = type;
		rowSpan = colSpan = 1;
		propValues = sharedDefaults.clone();
	}

	public GridCell() {
		this(0);
	}
}
