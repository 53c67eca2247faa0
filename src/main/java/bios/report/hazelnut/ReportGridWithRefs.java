package bios.report.hazelnut;

import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IRow;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid split into pages: the base of the page layouts (PagedSection,
 * BlockLayout, CellSpanCalculator, RowGroupLayout). A layout fills the row
 * and column segments of its pages, and the header rows each row page
 * repeats; page i (1-based, down the rows first) is then a grid of its own
 * made of the source grid's cells.
 * <p>
 * The layouts name the same parts differently: rowPages/rowSegments,
 * colPages/colSegments, rowGroups/leadingRows/headerRows,
 * colGroups/trailingRows/footerRows, settings/page; and the step that lays out the pages is layout,
 * computeLayout or rebuildSpans, reached in turn.
 */
public abstract class ReportGridWithRefs extends ReportGrid2 {

	private static final long serialVersionUID = 3027L;

	public static int breakFlag;
	public static int debugFlag;

	protected ReportGrid2 grid;
	protected PageSettings settings;
	protected PageSettings page;

	protected int pageCount = 1;
	protected LayoutSegment[] rowPages;
	protected LayoutSegment[] colPages;
	protected LayoutSegment[] rowSegments;
	protected LayoutSegment[] colSegments;
	/** header rows repeated on each row page (a list of row numbers per page, or null) */
	protected List rowGroups;
	protected List colGroups;
	protected List leadingRows;
	protected List trailingRows;
	protected List headerRows;
	protected List footerRows;

	protected int minRow = 1;
	protected int minCol = 1;
	protected int startRow = 1;
	protected int startCol = 1;
	protected int endRow;
	protected int endCol;
	protected int firstDataRow;
	protected int lastDataRow;
	protected int firstDataCol;
	protected int lastDataCol;
	protected int firstBlockRow;

	private int spanCount = 1;
	/** the page last built by getGrid, 1-based: the page the page functions calculate for */
	private int currentPage = 1;

	protected ReportGridWithRefs() {
	}

	protected ReportGridWithRefs(ReportGrid2 grid, PageSettings settings) {
		this.grid = grid;
		this.settings = settings;
		this.page = settings;
		setProps(grid.getProps());
		bgImage = (byte[]) grid.getBgImg();
		layout();
	}

	/** Lays out the pages (see computeLayout). */
	protected void layout() {
		computeLayout();
	}

	protected void computeLayout() {
		rebuildSpans();
	}

	protected void rebuildSpans() {
	}

	/** Measures the grid (the row and column bounds) and tells whether it has anything to page. */
	protected boolean needsPaging() {
		ensureBounds();
		return grid != null && grid.getRowCount() > 0 && grid.getColCount() > 0;
	}

	protected boolean needsRebuild() {
		return needsPaging();
	}

	/** A header row (type "1"), repeated at the top of the pages after it. */
	protected boolean isHeaderRow(IRow row) {
		return "1".equals(row.getPropValue(0));
	}

	/** A footer row (type "2"), repeated on the pages before it. */
	protected boolean isFooterRow(IRow row) {
		return "2".equals(row.getPropValue(0));
	}

	protected boolean isRowHeader(IRow row) {
		return isHeaderRow(row);
	}

	protected boolean isColumnHeader(IRow row) {
		return isFooterRow(row);
	}

	protected boolean isLeadingRow(IRow row) {
		return isRowHeader(row);
	}

	protected boolean isTrailingRow(IRow row) {
		return isColumnHeader(row);
	}

	/** Called when the row pages are known. */
	protected void finishPages() {
	}

	protected void processRowSegments() {
		finishPages();
	}

	private void ensureBounds() {
		if (grid == null)
			return;
		if (endRow <= 0)
			endRow = grid.getRowCount();
		if (endCol <= 0)
			endCol = grid.getColCount();
	}

	private LayoutSegment[] rowSegs() {
		ensureBounds();
		LayoutSegment[] s = rowPages != null ? rowPages : rowSegments;
		return s != null && s.length > 0 ? s : new LayoutSegment[] { new LayoutSegment(this, 1, grid.getRowCount()) };
	}

	private LayoutSegment[] cols() {
		ensureBounds();
		LayoutSegment[] s = colPages != null ? colPages : colSegments;
		return s != null && s.length > 0 ? s : new LayoutSegment[] { new LayoutSegment(this, 1, grid.getColCount()) };
	}

	private List headerRows(int rowPage) {
		List ret = new ArrayList();
		List[] groups = { rowGroups != null ? rowGroups : leadingRows != null ? leadingRows : headerRows,
				colGroups != null ? colGroups : trailingRows != null ? trailingRows : footerRows };
		for (int g = 0; g < groups.length; g++) {
			if (groups[g] != null && rowPage < groups[g].size() && groups[g].get(rowPage) != null)
				ret.addAll((List) groups[g].get(rowPage));
		}
		return ret;
	}

	public int getGridCount() {
		return rowSegs().length * cols().length;
	}

	/** Page i, 1-based, counted down the rows and then across. */
	public IGrid getGrid(int i) {
		LayoutSegment[] r = rowSegs();
		LayoutSegment[] c = cols();
		int index = Math.max(1, Math.min(i, r.length * c.length)) - 1;
		currentPage = index + 1;
		int rp = index % r.length;
		return buildPage(headerRows(rp), r[rp].getStart(), r[rp].getEnd(), c[index / r.length]);
	}

	public void setSpanCount(int count) {
		spanCount = Math.max(1, count);
	}

	/** Span i, 1-based: spanCount row pages one below the other, with the first column page. */
	public IGrid getSpanGrid(int i) {
		LayoutSegment[] r = rowSegs();
		int first = Math.max(0, (i - 1) * spanCount);
		int last = Math.min(r.length, first + spanCount) - 1;
		if (first > last)
			first = last;
		return buildPage(headerRows(first), r[first].getStart(), r[last].getEnd(), cols()[0]);
	}

	private IGrid buildPage(List headers, int fromRow, int toRow, LayoutSegment cols) {
		List sourceRows = new ArrayList(headers);
		for (int r = fromRow; r <= toRow; r++)
			sourceRows.add(Integer.valueOf(r));
		ReportGrid2 target = new ReportGrid2(sourceRows.size(), cols.size());
		target.setProps(grid.getProps());
		target.setContext(grid.getContext());
		for (int r = 1; r <= sourceRows.size(); r++)
			target.setRow(r, (IRow) grid.getRow(((Integer) sourceRows.get(r - 1)).intValue()).clone());
		for (int c = 1; c <= cols.size(); c++)
			target.setCol(c, (bios.report.core.model.core.IColumn) grid.getCol(cols.getStart() + c - 1).clone());
		for (int r = 1; r <= sourceRows.size(); r++) {
			int sr = ((Integer) sourceRows.get(r - 1)).intValue();
			for (int c = 1; c <= cols.size(); c++) {
				int sc = cols.getStart() + c - 1;
				ICell cell = grid.getCell(sr, sc);
				// a spanned cell starts on this page at its top-left position, or where the page cuts it: at its
				// first row and where the rows before it on the page are not the rows before it in the grid
				boolean cut = r == 1 || ((Integer) sourceRows.get(r - 2)).intValue() != sr - 1;
				boolean first = grid.isTopLeft(sr, sc) || (cut && cell.getColIndex() == sc) || (c == 1 && cell.getRowIndex() == sr)
						|| (cut && c == 1);
				if (!first)
					continue;
				ICell copy = (ICell) cell.clone();
				copy.setRowSpan(Math.min(cell.getRowIndex() + cell.getRowSpan() - sr, sourceRows.size() - r + 1));
				copy.setColSpan(Math.min(cell.getColIndex() + cell.getColSpan() - sc, cols.size() - c + 1));
				if (copy instanceof Cell2)
					((Cell2) copy).setValue(cell.getValue());
				target.setCell(r, c, copy);
			}
		}
		return target;
	}

	/** Where a cell name of the source grid lands: {page, row, column}, zeros when it is on no page. */
	public int[] findCellRef(String name) {
		int[] ret = new int[3];
		if (!grid.hasCell(name))
			return ret;
		Cell2 cell = grid.getCell(name);
		LayoutSegment[] r = rowSegs();
		LayoutSegment[] c = cols();
		for (int ci = 0; ci < c.length; ci++) {
			for (int ri = 0; ri < r.length; ri++) {
				if (cell.getRowIndex() >= r[ri].getStart() && cell.getRowIndex() <= r[ri].getEnd()
						&& cell.getColIndex() >= c[ci].getStart() && cell.getColIndex() <= c[ci].getEnd()) {
					ret[0] = ci * r.length + ri + 1;
					ret[1] = headerRows(ri).size() + cell.getRowIndex() - r[ri].getStart() + 1;
					ret[2] = cell.getColIndex() - c[ci].getStart() + 1;
					return ret;
				}
			}
		}
		return ret;
	}

	// the page functions (AggregateFunction on a page layout): the current page, the bounds of a page
	// and the cells the functions collected on the filled grid (the context's store)

	/** The current page, 1-based. */
	public int size() {
		return currentPage;
	}

	public int getRange() {
		return currentPage;
	}

	public int columns() {
		return currentPage;
	}

	public Integer getMatchCount() {
		return Integer.valueOf(currentPage);
	}

	public Integer getFilteredResult() {
		return getMatchCount();
	}

	/** The number of pages. */
	public Integer getTotalCount() {
		return Integer.valueOf(getGridCount());
	}

	public Integer getResult() {
		return getTotalCount();
	}

	/** The bounds of page i (1-based, down the rows first) in the source grid: {first row, last row, first column, last column}. */
	public int[] getBounds(int page) {
		LayoutSegment[] r = rowSegs();
		LayoutSegment[] c = cols();
		int index = Math.max(1, Math.min(page, r.length * c.length)) - 1;
		LayoutSegment rs = r[index % r.length];
		LayoutSegment cs = c[index / r.length];
		return new int[] { rs.getStart(), rs.getEnd(), cs.getStart(), cs.getEnd() };
	}

	public int[] get(int page) {
		return getBounds(page);
	}

	public int[] resolveRange(int page) {
		return getBounds(page);
	}

	public int[] select(int page) {
		return getBounds(page);
	}

	/** The name of the table a layout is bound to: a page layout has none. */
	public String getTableRefName() {
		return "";
	}

	/** The context of the paged grid, which holds the collected cells. */
	public ReportContext getScope() {
		return grid != null && grid.getContext() != null ? grid.getContext() : getContext();
	}

	public ReportContext getSource() {
		return getScope();
	}

	public ReportContext getReport() {
		return getScope();
	}

	public ReportContext.CellStore rows() {
		return getScope().getStore();
	}
}
