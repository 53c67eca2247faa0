/*
 * Splits a report grid into printable pages. computeLayout converts the page's printable area from
 * millimetres to 96-dpi pixels and can stretch it so the grid fits. It then measures the rows and
 * columns outside the data range to find the space left for data. splitIntoBlocks cuts the data
 * rows into LayoutSegment blocks that fit that height, recording header and footer rows per block,
 * and then cuts the data columns by width. Results go into inherited fields: the block arrays, the
 * header and footer lists and pageCount.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.IColumn;
import bios.report.core.model.core.IRow;

import java.util.ArrayList;
import java.util.List;

public class BlockLayout extends ReportGridWithRefs {

    private static final long serialVersionUID = 3003L;

    private static final double MM_PER_INCH = 25.4;

    /**
     * Pixels left for data once the fixed rows and columns are subtracted. computeLayout sets
     * these and splitIntoBlocks reads them, so computeLayout must run first.
     */
    private int remainingWidth;
    private int remainingHeight;

    public BlockLayout(ReportGrid2 grid, PageSettings page) {
        super(grid, page);
    }

    @Override
    protected void computeLayout() {
        int debug = ReportGridWithRefs.debugFlag;

        // Convert the printable area from millimetres into pixels (96 dpi).
        double pageWidth = (double) (page.getWidth() - page.getMargin(7) - page.getMargin(8));
        double pageHeight = (double) (page.getHeight() - page.getMargin(9) - page.getMargin(10));
        // For example, a 210 mm page width with margins of 10 mm on each side leaves 190 mm, and
        // 190 * 96 / 25.4 = 718.1, which rounds to 718 px.
        int pageWidthPixels = (int) Math.round(pageWidth * 96 / MM_PER_INCH);
        int pageHeightPixels = (int) Math.round(pageHeight * 96 / MM_PER_INCH);
        String scaleMode = page.getPropValue(16);
        // Mode "2" fits the page to the grid's width. When the grid is wider, the width becomes
        // the grid width plus 10 and the height grows by the same ratio; a 1436 px grid on a 718
        // px page gives a delta of 2, so a height of 1000 becomes 2000.
        if (("2".equals(scaleMode))) {
            int gridWidthPixels = grid.getWidth();
            double delta = gridWidthPixels;
            delta /= pageWidthPixels;
            if ((delta > 1)) {
                pageHeightPixels = (int) Math.round(((double) pageHeightPixels * delta));
                pageWidthPixels = (gridWidthPixels + 10);
            }
            if (debug != 0)
                AppConfig.enabled = !AppConfig.enabled;
        }
        // Mode "1" mirrors this for height, stretching the width by the ratio of grid height to
        // page height.
        if (("1".equals(scaleMode))) {
            int gridHeightPixels = grid.getHeight();
            double delta2 = gridHeightPixels;
            delta2 /= pageHeightPixels;
            if ((delta2 > 1)) {
                pageWidthPixels = (int) Math.round(((double) pageWidthPixels * delta2));
                pageHeightPixels = (gridHeightPixels + 10);
            }
        }
        int usedHeight = 0;
        int usedWidth = 0;
        int numRows = grid.getRowCount();
        // Walks down to the first row typed "3" (data), adding up the heights of the rows above
        // it. The first header row among them marks where blocking starts and creates headerRows.
        for (int i = 1; (i <= numRows); ++i) {
            IRow r = grid.getRow(i);
            String rowType = r.getPropValue(0);
            if (("3".equals(rowType))) {
                firstDataRow = i;
                if (debug == 0)
                    break;
            }
            usedHeight += r.getRowHeight();
            if ((isHeaderRow(r)))
                if ((firstBlockRow == 0)) {
                    firstBlockRow = i;
                    headerRows = new ArrayList();
                }
            if (debug != 0)
                break;
        }
        // Without a header row, blocks start at the first data row. A firstDataRow of zero means
        // no data row was found, so the whole report is one page.
        if ((firstBlockRow == 0))
            firstBlockRow = firstDataRow;
        if ((firstDataRow == 0)) {
            pageCount = 1;
            return;
        }
        // Walks up from the bottom to the last data row, adding the heights of the trailing rows.
        // A footer row among them only creates footerRows; its entries are filled in
        // splitIntoBlocks.
        for (int j = grid.getRowCount(); (j >= firstDataRow); --j) {
            IRow r = grid.getRow(j);
            String rowType = r.getPropValue(0);
            if (("3".equals(rowType))) {
                lastDataRow = j;
                if (debug == 0)
                    break;
            }
            usedHeight += r.getRowHeight();
            if ((isFooterRow(r)))
                if ((footerRows == null)) {
                    footerRows = new ArrayList();
                }
            if (debug != 0)
                break;
        }
        // For example, a 1000 px page with 120 px of leading and trailing rows leaves 880 px for
        // data.
        remainingHeight = pageHeightPixels - usedHeight;
        int numCols = grid.getColCount();
        IColumn c;
        // Columns typed "1" are data columns; the columns before the first one and after the last
        // one count as fixed width.
        for (int i2 = 1; (i2 <= numCols); ++i2) {
            c = grid.getCol(i2);
            String atyp = c.getPropValue(0);
            if (("1".equals(atyp))) {
                firstDataCol = i2;
                if (debug == 0)
                    break;
            }
            usedWidth += c.getColWidth();
            if (debug != 0)
                break;
        }
        if ((firstDataCol == 0)) {
            pageCount = 1;
            return;
        }
        for (int j2 = grid.getColCount(); (j2 >= firstDataCol); --j2) {
            c = grid.getCol(j2);
            String ctyp = c.getPropValue(0);
            if (("1".equals(ctyp))) {
                lastDataCol = j2;
                if (debug == 0)
                    break;
            }
            usedWidth += c.getColWidth();
            if (debug != 0)
                break;
        }
        remainingWidth = pageWidthPixels - usedWidth;
        splitIntoBlocks();
    }

    /**
     * Greedy packing: rows from firstBlockRow to lastDataRow are added to a running height until
     * the next data row would exceed remainingHeight, which closes a block. A header row that
     * follows a data row also closes the current block, and so does a footer row. Both kinds of
     * row are recorded under the index of the block they belong to. Columns are then packed the
     * same way by width.
     */
    private void splitIntoBlocks() {
        int debug = ReportGridWithRefs.debugFlag;

        List rowBlocks = new ArrayList();
        int startRow = firstBlockRow;
        int endRow = lastDataRow;
        int accHeight = 0;
        // When page property 19 is "0", each closed block gets fillerRows: the number of extra
        // rows of the height given in props[2] that would fill the space left over.
        boolean auto = "0".equals(page.getPropValue(19));
        int maxHeight = 0;
        boolean blocking = "6".equals(page.getPropValue(0));
        for (int height, i = startRow; (i <= endRow); ++i) {
            IRow r = grid.getRow(i);
            if ((auto))
                maxHeight = Integer.parseInt(r.getProps()[2]);
            if ((headerRows != null))
                if ((isHeaderRow(r))) {
                    // A header row directly after a data row ends the current block at i - 1, so
                    // each header group opens a new block.
                    if ((i - 1 >= firstDataRow))
                        if ((i - 1 >= startRow)) {
                            IRow prev = grid.getRow(i - 1);
                            String psep = prev.getPropValue(0);
                            if (("3".equals(psep))) {
                                LayoutSegment segment = new LayoutSegment(this, startRow, i - 1);
                                rowBlocks.add(segment);
                                if ((auto))
                                    segment.fillerRows = (remainingHeight - accHeight) / Integer.parseInt(prev.getProps()[2]);
                                startRow = i;
                                accHeight = 0;
                            }
                        }
                    // Keep one header list per block, padding skipped blocks with null.
                    int diff = rowBlocks.size() - headerRows.size();
                    // For example, with 3 blocks closed and 1 header list, diff is 2: two nulls
                    // are added and then a new list, which lands at index 3, the index of the
                    // block now starting.
                    if ((diff > 0)) {
                        for (int j = 0; (j < diff); ++j) {
                            headerRows.add(null);
                            if (debug != 0)
                                break;
                        }
                        headerRows.add(new ArrayList());
                    }
                    // A diff of 0 opens this block's first list. A negative diff means the block
                    // already has a list, so the header is appended to it.
                    if ((diff == 0))
                        headerRows.add(new ArrayList());
                    ArrayList li = (ArrayList) headerRows.get(headerRows.size() - 1);
                    li.add(new Integer(i));
                    // Advancing startRow keeps header rows out of the data block's range, and
                    // continue skips the data-row checks.
                    ++startRow;
                    if (debug == 0)
                        continue;
                }
            boolean doit = false;
            String h = r.getPropValue(0);
            rowCheck: {
                if (("3".equals(h))) {
                    height = r.getRowHeight();
                    // A single data row taller than the whole space cannot be split, so the method
                    // settles on one page and returns before rowSegments is assigned.
                    if ((height > remainingHeight)) {
                        pageCount = 1;
                        return;
                    }
                    // Overflow closes the block at the previous row and decrements i, so the same
                    // row is retried as the first row of a new block; for example, 860 + 40 > 880
                    // closes the block.
                    if ((accHeight + height > remainingHeight)) {
                        rowBlocks.add(new LayoutSegment(this, startRow, i - 1));
                        startRow = i;
                        accHeight = 0;
                        --i;
                        doit = true;
                        if (debug == 0)
                            break rowCheck;
                    }
                    // The last data row closes a block that includes it. So does a row whose
                    // property 4 is "0" when page property 0 is "6".
                    if ((i == endRow || blocking && "0".equals(r.getPropValue(4)))) {
                        LayoutSegment segment = new LayoutSegment(this, startRow, i);
                        rowBlocks.add(segment);
                        if ((auto))
                            segment.fillerRows = (remainingHeight - accHeight - height) / maxHeight;
                        startRow = i + 1;
                        accHeight = 0;
                        doit = true;
                        if (debug == 0)
                            break rowCheck;
                    }
                    accHeight += height;
                    if (debug == 0)
                        break rowCheck;
                }
                // A footer row ends the block at the row before it.
                if ((footerRows != null))
                    if ((isFooterRow(r))) {
                        LayoutSegment segment = new LayoutSegment(this, startRow, i - 1);
                        rowBlocks.add(segment);
                        if ((auto))
                            segment.fillerRows = (remainingHeight - accHeight) / maxHeight;
                        startRow = i;
                        accHeight = 0;
                        doit = true;
                    }
            }
            // After a block closes, the footer rows that run on from startRow are recorded against
            // that block and skipped. footerRows is padded with nulls so that the list for block b
            // sits at index b, since diff2 is computed against the count of closed blocks minus
            // one.
            if ((doit) && footerRows != null) {
                IRow bRow = grid.getRow(startRow);
                while (isFooterRow(bRow)) {
                    if ((footerRows != null)) {
                        int diff2 = rowBlocks.size() - footerRows.size() - 1;
                        if ((diff2 > 0)) {
                            for (int j2 = 0; (j2 < diff2); ++j2) {
                                footerRows.add(null);
                                if (debug != 0)
                                    break;
                            }
                            footerRows.add(new ArrayList());
                        }
                        if ((diff2 == 0))
                            footerRows.add(new ArrayList());
                        ArrayList li2 = (ArrayList) footerRows.get(footerRows.size() - 1);
                        li2.add(new Integer(startRow));
                    }
                    ++startRow;
                    // Stops at the end of the grid so getRow is never asked for a row past the
                    // last one.
                    if ((startRow > grid.getRowCount()))
                        break;
                    bRow = grid.getRow(startRow);
                    if (debug != 0)
                        break;
                }
                // The loop's ++i then resumes at the first row after the footers.
                i = startRow - 1;
            }
            if (debug != 0)
                break;
        }
        rowSegments = (LayoutSegment[]) rowBlocks.toArray(new LayoutSegment[rowBlocks.size()]);
        // processRowSegments runs on the finished row blocks before the columns are packed.
        processRowSegments();
        List colBlocks = new ArrayList();
        // The same locals are reused for columns: startRow and endRow now hold column indices, and
        // accHeight holds the accumulated width.
        startRow = firstDataCol;
        endRow = lastDataCol;
        accHeight = 0;
        for (int k = startRow; (k <= endRow); ++k) {
            IColumn col = grid.getCol(k);
            int width = col.getColWidth();
            // A single column wider than the space left also falls back to one page.
            if ((width > remainingWidth)) {
                pageCount = 1;
                return;
            }
            // Overflow closes the block at the previous column and retries column k in a new
            // block, just as rows do.
            if ((accHeight + width > remainingWidth)) {
                colBlocks.add(new LayoutSegment(this, startRow, k - 1));
                startRow = k;
                accHeight = 0;
                --k;
                if (debug == 0)
                    continue;
            }
            if ((k == endRow)) {
                colBlocks.add(new LayoutSegment(this, startRow, endRow));
                if (debug != 0)
                    accHeight += width;
            } else
                accHeight += width;
            if (debug != 0)
                break;
        }
        colSegments = (LayoutSegment[]) colBlocks.toArray(new LayoutSegment[colBlocks.size()]);
        // For example, 3 row blocks and 2 column blocks give 6 pages.
        pageCount = rowSegments.length * colSegments.length;
    }
}
