package bios.report.hazelnut;

import java.util.ArrayList;
import java.util.List;

/**
 * Page mode "5": pages made of whole row groups. A group ends at a row
 * whose type (property 0) is "3", as in the other layouts; groups are put
 * on one page up to the given number of rows per page (each group on its
 * own page when no number is given), and a group is never split.
 */
public class RowGroupLayout extends ReportGridWithRefs {

	private static final long serialVersionUID = 3028L;

	private int rowsPerPage;

	public RowGroupLayout(ReportGrid2 grid, PageSettings settings) {
		super(grid, settings);
	}

	public RowGroupLayout(ReportGrid2 grid, PageSettings settings, int rowsPerPage) {
		this.grid = grid;
		this.settings = settings;
		this.page = settings;
		this.rowsPerPage = rowsPerPage;
		setProps(grid.getProps());
		bgImage = (byte[]) grid.getBgImg();
		layout();
	}

	@Override
	protected void layout() {
		if (!needsPaging())
			return;
		List groups = new ArrayList();
		int start = 1;
		int count = grid.getRowCount();
		for (int i = 1; i <= count; i++) {
			if (i == count || "3".equals(grid.getRow(i).getPropValue(0))) {
				groups.add(new LayoutSegment(this, start, i));
				start = i + 1;
			}
		}
		List pages = new ArrayList();
		LayoutSegment current = null;
		for (int g = 0; g < groups.size(); g++) {
			LayoutSegment group = (LayoutSegment) groups.get(g);
			if (current != null && rowsPerPage > 0 && current.size() + group.size() <= rowsPerPage) {
				current = new LayoutSegment(this, current.getStart(), group.getEnd());
				pages.set(pages.size() - 1, current);
			} else {
				current = group;
				pages.add(current);
			}
		}
		rowPages = (LayoutSegment[]) pages.toArray(new LayoutSegment[pages.size()]);
		colPages = new LayoutSegment[] { new LayoutSegment(this, 1, grid.getColCount()) };
		pageCount = rowPages.length;
	}
}
