/*
 * Splits the grid's row range and column range into layout segments whenever rebuildSpans finds
 * that needsRebuild is true. A row closes a row segment when its property 0 is "3" and its
 * property 4 is "0", or when it is endRow. Leading rows are kept out of segment bodies and grouped
 * in leadingRows under the index of the segment they precede. Trailing rows that follow a break
 * are grouped in trailingRows under the index of the segment just closed. Columns break where
 * property 4 is "0" or at endCol. The page count is the product of the two segment counts.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.IRow;

import java.util.ArrayList;
import java.util.List;

/**
 * 按行列属性划分区段
 */
public class CellSpanCalculator extends ReportGridWithRefs {

    private static final long serialVersionUID = 3001L;

    /**
     * @param g2 grid
     * @param g1 page settings
     */
    public CellSpanCalculator(ReportGrid2 g2, PageSettings g1) {
        super(g2, g1);
    }

    @Override
    protected void rebuildSpans() {
        if (needsRebuild()) {
            buildSpanLists();
        }
    }

    /**
     * 计算行区段和列区段
     */
    private void buildSpanLists() {
        int i, j;
        // k is the first row of the segment now open; leading rows push it forward so they stay
        // outside the segment body.
        int k = this.startRow;
        List hLines = new ArrayList();
        for (i = this.startRow; i <= this.endRow; i++) {
            IRow row = this.grid.getRow(i);
            if (this.leadingRows != null && this.isLeadingRow(row)) {
                // j is the number of segments closed since the last leading group was opened.
                // Nulls pad leadingRows so its index matches the segment index: with 2 segments
                // and an empty list, two nulls are added and the new group sits at index 2. A
                // negative j means a group is already open for this segment, so the row joins the
                // last list.
                if ((j = hLines.size() - this.leadingRows.size()) > 0) {
                    for (int m = 0; m < j; m++)
                        this.leadingRows.add(null);
                    this.leadingRows.add(new ArrayList());
                } else if (j == 0) {
                    this.leadingRows.add(new ArrayList());
                }
                ((ArrayList) this.leadingRows.get(this.leadingRows.size() - 1)).add(new Integer(i));
                k++;
            } else if ("3".equals(row.getPropValue(0)) && ("0".equals(this.grid.getRow(i).getPropValue(4)) || i == this.endRow)) {
                hLines.add(new LayoutSegment(this, k, i));
                k = i + 1;
                if (this.trailingRows != null) {
                    IRow firstRow = this.grid.getRow(k);
                    while (this.isTrailingRow(firstRow)) {
                        if (this.trailingRows != null) {
                            // Trailing groups are keyed to the segment just closed, hence the
                            // extra -1: right after the first break, hLines has 1 entry and
                            // trailingRows is empty, so j is 0 and a list is created at index 0.
                            if ((j = hLines.size() - this.trailingRows.size() - 1) > 0) {
                                for (int m = 0; m < j; m++)
                                    this.trailingRows.add(null);
                                this.trailingRows.add(new ArrayList());
                            } else if (j == 0) {
                                this.trailingRows.add(new ArrayList());
                            }
                            ((ArrayList) this.trailingRows.get(this.trailingRows.size() - 1)).add(new Integer(k));
                        }
                        k++;
                        if (k > this.grid.getRowCount()) break;
                        firstRow = this.grid.getRow(k);
                    }
                    // Moves i back to one before the first non-trailing row, so the loop's i++
                    // resumes exactly where k now points.
                    i = k - 1;
                }
            }
        }
        this.rowSegments = (LayoutSegment[]) hLines.toArray(new LayoutSegment[hLines.size()]);
        // Runs only after rowSegments holds the new array, and before any column work begins.
        this.processRowSegments();
        List vLines = new ArrayList();
        k = this.startCol;
        for (i = this.startCol; i <= this.endCol; i++) {
            if ("0".equals(this.grid.getCol(i).getPropValue(4)) || i == this.endCol) {
                vLines.add(new LayoutSegment(this, k, i));
                k = i + 1;
            }
        }
        this.colSegments = (LayoutSegment[]) vLines.toArray(new LayoutSegment[vLines.size()]);
        // For example, 3 row segments and 2 column segments give 6 pages.
        this.pageCount = this.rowSegments.length * this.colSegments.length;
    }
}
