/*
 * Splits a report grid into printable pages, first into bands of rows and then into bands of
 * columns, and sets the page count to the product of the two. Page sizes come from the constructor
 * or, when those are not positive, from the page settings, where property 0 picks row paging ("1")
 * or column paging ("2"). Row splitting also records which rows are row headers and column headers
 * in the inherited group lists, keeping each group at the index of the page it belongs to.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.IRow;

import java.util.ArrayList;
import java.util.List;

public class PagedSection extends ReportGridWithRefs {
	private static final long serialVersionUID = 3004L;

	private int pageRows;
	private int pageCols;

	public PagedSection(ReportGrid2 grid, PageSettings settings) {
		super(grid, settings);
	}

	/**
	 * Explicit page sizes of zero or less mean the size is read from the settings during layout.
	 */
	public PagedSection(ReportGrid2 grid, PageSettings settings, int pageRows,
			int pageCols) {
		this.grid = grid;
		this.settings = settings;
		this.pageRows = pageRows;
		this.pageCols = pageCols;

		setProps(grid.getProps());
		bgImage = (byte[]) grid.getBgImg();
		layout();
	}

	@Override
	protected void layout() {
		// Paging is only computed when the grid needs it; otherwise the inherited page segments
		// stay untouched.
		if (needsPaging())
			readPageSizes();
	}

	private void readPageSizes() {
		int styleRules = ReportGridWithRefs.breakFlag;
		// Row paging uses property 1 as the rows per page; an empty or zero value falls back to 20
		// rows.
		if (pageRows <= 0 && "1".equals(settings.getPropValue(0))) {
			String rows = settings.getPropValue(1);
			if ("".equals(rows) || Double.parseDouble(rows) == 0.0) {
				pageRows = 20;
				if (styleRules != 0)
					pageRows = Integer.parseInt(rows);
			} else {
				pageRows = Integer.parseInt(rows);
			}
		}
		// Column paging uses property 2 as the columns per page; an empty or zero value falls back
		// to 10 columns.
		if (pageCols <= 0 && "2".equals(settings.getPropValue(0))) {
			String cols = settings.getPropValue(2);
			if ("".equals(cols) || Double.parseDouble(cols) == 0.0) {
				pageCols = 10;
				if (styleRules != 0)
					pageCols = Integer.parseInt(cols);
			} else {
				pageCols = Integer.parseInt(cols);
			}
		}
		buildRowPages();
		buildColumnPages();
		// Each row band is combined with each column band, so 3 row pages and 2 column pages give
		// 6 pages.
		pageCount = rowPages.length * colPages.length;
	}

	/**
	 * Splits the rows into pages. Rows whose first property is "3" end a
	 * page; row and column header rows are recorded in their groups.
	 */
	private void buildRowPages() {
		int styleRules = ReportGridWithRefs.breakFlag;
		// Without a row page size the whole row range becomes one segment.
		if (pageRows <= 0) {
			rowPages = new LayoutSegment[] { new LayoutSegment(this, minRow,
					endRow) };
			return;
		}
		List aRows = new ArrayList();
		int start = startRow;
		int end = endRow;

		for (int i = start; i <= end; i++) {
			IRow aRow = grid.getRow(i);

			rowDone: {
				// A row header that follows a "3" break row first closes the page ending at that
				// break row.
				if (rowGroups != null && isRowHeader(aRow)) {
					if ((i - 1) >= minRow && (i - 1) >= start
							&& "3".equals(grid.getRow(i - 1).getPropValue(0))) {
						LayoutSegment aPage = new LayoutSegment(this, start, i - 1);
						aRows.add(aPage);
						start = i;
					}
					// Padding the group list with nulls lines the new group up with the page
					// index, so with 2 pages and no groups the list becomes null, null and a new
					// group at index 2; with no difference a new group is added, and with fewer
					// pages than groups the row joins the last group.
					int diff = aRows.size() - rowGroups.size();

					groupAdded: {
						if (diff > 0) {
							for (int j = 0; j < diff; j++) {
								rowGroups.add(null);
								if (styleRules != 0)
									break;
							}
							rowGroups.add(new ArrayList());
							if (styleRules == 0)
								break groupAdded;
						}
						if (diff == 0)
							rowGroups.add(new ArrayList());
					}

					((ArrayList) rowGroups.get(rowGroups.size() - 1))
							.add(new Integer(i));
					// Moving start past the header keeps header rows out of the page bodies.
					start++;
					if (styleRules == 0)
						break rowDone;
				}
				boolean lineFull = false;
				boolean pageBreak = "3".equals(aRow.getPropValue(0));

				pageChecked: {
					if (pageBreak) {
						// A break row ends a page only once the rows gathered since start reach
						// the page size or it is the last row; an earlier break row is passed
						// over.
						if (i - start + 1 < pageRows && i != end)
							break pageChecked;
						LayoutSegment aPage = new LayoutSegment(this, start, i);
						aRows.add(aPage);
						start = i + 1;
						lineFull = true;
						if (styleRules == 0)
							break pageChecked;
					}

					// A column header row closes the current page just before itself.
					if (colGroups != null && isColumnHeader(aRow)) {
						LayoutSegment aPage = new LayoutSegment(this, start, i - 1);
						aRows.add(aPage);
						start = i;
						lineFull = true;
					}
				}

				// After a page closes, each run of column header rows that follows is recorded as
				// one group aligned to the index of the page just closed and skipped over.
				if (lineFull && colGroups != null) {
					IRow nextRow = grid.getRow(start);
					while (isColumnHeader(nextRow)) {
						if (colGroups != null) {
							int diff = aRows.size() - colGroups.size() - 1;
							groupAdded: {
								if (diff > 0) {
									for (int j = 0; j < diff; j++) {
										colGroups.add(null);
										if (styleRules != 0)
											break;
									}
									colGroups.add(new ArrayList());
									if (styleRules == 0)
										break groupAdded;
								}
								if (diff == 0)
									colGroups.add(new ArrayList());
							}

							((ArrayList) colGroups.get(colGroups.size() - 1))
									.add(new Integer(start));
						}
						start++;

						// Stops before reading past the last grid row.
						if (start > grid.getRowCount())
							break;
						nextRow = grid.getRow(start);
						if (styleRules != 0)
							break;
					}
					// The loop increment then resumes at the first row after the skipped headers.
					i = start - 1;
				}
			}
			if (styleRules != 0)
				break;
		}
		rowPages = (LayoutSegment[]) aRows
				.toArray(new LayoutSegment[aRows.size()]);
		finishPages();
	}

	private void buildColumnPages() {
		int styleRules = ReportGridWithRefs.breakFlag;
		if (pageCols <= 0) {
			colPages = new LayoutSegment[] { new LayoutSegment(this, minCol,
					endCol) };
			return;
		}
		List aCols = new ArrayList();
		int start = minCol;
		int end = endCol;

		for (int i = start; i <= end; i++) {
			columnDone: {
				// Columns are cut into fixed bands, so minCol 0, endCol 24 and 10 columns per page
				// give 0-9, 10-19 and 20-24.
				if ((i - start + 1) >= pageCols) {
					LayoutSegment aPage = new LayoutSegment(this, start, i);
					aCols.add(aPage);
					start = i + 1;
					// Leaving the block after a full band skips the last-column check, so a band
					// that ends exactly on endCol does not add an empty extra page.
					if (styleRules == 0)
						break columnDone;
				}

				// The last, possibly shorter, band is closed at the final column.
				if (i == end) {
					LayoutSegment aPage = new LayoutSegment(this, start, i);
					aCols.add(aPage);
				}
			}
			if (styleRules != 0)
				break;
		}
		colPages = (LayoutSegment[]) aCols
				.toArray(new LayoutSegment[aCols.size()]);
	}

}
