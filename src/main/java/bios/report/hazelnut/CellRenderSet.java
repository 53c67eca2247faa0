/*
 * Defines how a table cell is measured and painted, and holds shared renderer instances as
 * interface constants so callers can reuse them without building their own. `measureWidth` returns
 * a pixel width for a value. `paint` draws a cell in given bounds using the selection, focus and
 * hover flags. `paintWithImages` also takes an image, an overlay and an image offset.
 */
package bios.report.hazelnut;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public interface CellRenderSet {
    CellRenderSet STYLED = new StyledCellRenderer(0);
    StatusRenderer STATUS = new StatusRenderer(336);
    TwoToneCellRenderer TWO_TONE = new TwoToneCellRenderer(16, (CellStyle3)null);
    ImageCellRenderer IMAGE = new ImageCellRenderer(16, (CellStyle3)null);
    RichTextCellRenderer RICH_TEXT = new RichTextCellRenderer(16, (CellStyle3)null);
    CellPainter PAINTER = new CellPainter(16, (CellStyle3)null);
    /**
     * These lower-case fields are aliases: each refers to the same object as the constant it is
     * assigned from, so state changed through one name is seen through the other.
     */
    StatusRenderer statusRenderer = STATUS;
    TwoToneCellRenderer textRenderer = TWO_TONE;
    ImageCellRenderer imageRenderer = IMAGE;
    RichTextCellRenderer richTextRenderer = RICH_TEXT;
    CellRenderSet emptyRenderer = STYLED;

    int measureWidth(GC gc, int row, int column, Object value, boolean selected, CellContext context);

    void paint(GC gc, Rectangle bounds, int row, int column, Object value, boolean selected, boolean focused, boolean hovered, CellContext context);

    void paintWithImages(GC gc, Rectangle bounds, int row, int column, Object value, boolean selected, boolean focused, boolean hovered, CellContext context, Image image, Image overlay, Point imageOffset);
}
