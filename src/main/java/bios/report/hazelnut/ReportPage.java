/*
 * Lays out and renders one report page, either straight onto a printer or into an offscreen image.
 * Both paths read page size, margins and tile counts from the print settings and convert them to
 * device pixels. They then compute a grid of cell origins and draw a background image, a segmented
 * label line, the header and footer, and each child in its cell. setContext must be called before
 * print or renderImage, because every drawing helper takes its device, settings and GC from that
 * context. renderImage installs its own GC on the context and removes it again.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.PageHeader;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;

public class ReportPage extends ReportElement {
   /**
    * Children in paint order; the i-th child is painted at the i-th grid origin, so the grid must
    * have at least as many cells as there are children.
    */
   private List children = new ArrayList();
   /**
    * Shared render state, null until setContext and again after clearContext; print and
    * renderImage fail with NullPointerException while it is null.
    */
   private RenderContext context;
   /**
    * Put into header and footer text in place of the page-number placeholder; pageCount fills the
    * page-count placeholder.
    */
   private int pageNumber;
   private int pageCount;
   
   /**
    * Constants filled by the static initializer: index 0 is the pattern that splits header and
    * footer text into lines, 1 and 2 are the page-count and page-number placeholder patterns, 3 is
    * the label font name and 4 separates the fields of the label spec.
    */
   private static final String[] STRINGS;
   
   public int getPageNumber() {
      return pageNumber;
   }

   public void setPageNumber(int page) {
      pageNumber = page;
   }

   public int getPageCount() {
      return pageCount;
   }

   public void setPageCount(int page) {
      pageCount = page;
   }
   
   public void setContext(RenderContext context) {
      this.context = context;
   }
   
   public void clearContext() {
      context = null;
   }
   
   public void addChild(ReportElement e) {
      children.add(e);
   }
   
   /**
    * Paints every child at its precomputed origin using one shared cell width; position has one
    * {x, y} entry per cell.
    */
   private void paintChildren(int[][] position, int cellWidth) {
      boolean unrolledEnabled = RenderContext.debugEnabled;
      for (int i = 0; i < children.size(); i++) {
         ((ReportElement)children.get(i)).paint(
               context, 
                  position[i][0], 
                  position[i][1],
                  cellWidth);
         if (unrolledEnabled) {
            break;
         }
      }
   }
   
   /**
    * Prints this page on the printer held by the print settings. The scope in the printer data
    * decides whether it is drawn: ALL_PAGES always draws, PAGE_RANGE draws only when the context's
    * scale value lies within startPage..endPage, and SELECTION draws only when it equals
    * startPage. That scale value serves here as a running page counter and goes up by one after
    * each page that is drawn.
    */
   public void print() {
      boolean unrolledEnabled = RenderContext.debugEnabled;
      final PrintSettings printSettings = context.getContext().getPrintSettings();
      Printer printer = (Printer)printSettings.getDevice();

      Rectangle imageArea = printer.getClientArea();
      // The horizontal and vertical spacing settings give the page size in device pixels; the
      // margins are subtracted from it to get the data area.
      int pageWidth = TextPainter.toPixelsX(printer, printSettings.getHorizontalSpacing());
      int pageHeight = TextPainter.toPixelsY(printer, printSettings.getVerticalSpacing());

      int xMargin = TextPainter.toPixelsX(printer, printSettings.getLeftMargin());
      int xMarginRight = TextPainter.toPixelsX(printer, printSettings.getRightMargin());
      int yMargin = TextPainter.toPixelsY(printer, printSettings.getBottomMargin());
      int yMarginTop = TextPainter.toPixelsY(printer, printSettings.getTopMargin());
      
      int xStart = imageArea.x + xMargin;
      // The grid's top offset comes from the bottom-margin setting, and yMarginTop is subtracted
      // only from the height.
      int yStart = imageArea.y + yMargin;
      int dataWidth = pageWidth - xMargin - xMarginRight;
      int dataHeight = pageHeight - yMargin - yMarginTop;
      // The row setting gives the horizontal tile count and the column setting the vertical one.
      // Each cell size is rounded to the nearest pixel: a 1000-pixel data width over 3 tiles gives
      // cells 333 wide. A tile count of zero makes the float division infinite, and Math.round
      // then returns Integer.MAX_VALUE.
      int tilesHorizontal = printSettings.getRows();
      int tilesVertical = printSettings.getColumns();
      int width = Math.round((float)dataWidth / tilesHorizontal);
      int height = Math.round((float)dataHeight / tilesVertical);
      // The vertical tile count is passed as rowCount and the horizontal one as colCount.
      int[][] position = computeGridPositions(tilesVertical, 
                                              tilesHorizontal, 
                                              xStart, 
                                              yStart, 
                                              width, 
                                              height,
                                              printSettings.isPrintAll());
      
      PrinterData data = printer.getPrinterData();
      int currentScale = context.getScale();
      PRINT:
      {
         if (data.scope == PrinterData.ALL_PAGES) {
            if (!printer.startPage()) {
               break PRINT;
            }
            drawImageScaled(
               context, 
               printSettings.getFooterImage(), 
               imageArea.x, 
               imageArea.y);
            drawVerticalLabel(context, 
                              printSettings.getHeaderText(), 
                              imageArea.x, 
                              imageArea.y, 
                              pageWidth, 
                              pageHeight);
            drawHeaderFooter(context, 
                             printSettings.getPageHeader(), 
                             xStart, 
                             dataWidth,
                             imageArea.y, 
                             dataHeight, 
                             yMargin, 
                             yMarginTop);
            paintChildren(position, width);
            // The counter only moves on after a page has actually been drawn, so the range and
            // selection checks compare the next page against the next number.
            context.setScale(currentScale + 1);
            if (!unrolledEnabled) {
               break PRINT;
            }
         }
         if (data.scope == PrinterData.PAGE_RANGE) {
            // A counter outside the range, or a printer that refuses to start a page, skips all
            // drawing for this call.
            if (currentScale < data.startPage ||
                  currentScale > data.endPage || !printer.startPage()) {
               break PRINT;
            }
            drawImageScaled(
               context, 
               printSettings.getFooterImage(), 
               imageArea.x, 
               imageArea.y);
            drawVerticalLabel(context, 
                              printSettings.getHeaderText(), 
                              imageArea.x,
                              imageArea.y, 
                              pageWidth,
                              pageHeight);
            drawHeaderFooter(context, 
                             printSettings.getPageHeader(), 
                             xStart, 
                             dataWidth, 
                             imageArea.y, 
                             dataHeight, 
                             yMargin, 
                             yMarginTop);
            paintChildren(position, width);
            context.setScale(currentScale + 1);
            if (!unrolledEnabled) {
               break PRINT;
            }
         }
         if (data.scope == PrinterData.SELECTION) {
            if (currentScale == data.startPage && printer.startPage()) {
               drawImageScaled(
                  context, 
                  printSettings.getFooterImage(), 
                  imageArea.x, 
                  imageArea.y);
               drawVerticalLabel(context, 
                                 printSettings.getHeaderText(), 
                                 imageArea.x, 
                                 imageArea.y, 
                                 pageWidth,
                                 pageHeight);
               drawHeaderFooter(context, 
                                printSettings.getPageHeader(), 
                                xStart, 
                                dataWidth, 
                                imageArea.y, 
                                dataHeight, 
                                yMargin, 
                                yMarginTop);
               paintChildren(position, width);
               context.setScale(currentScale + 1);
            }
         }
      }
      printer.endPage();
      if (Expression.enabled) {
         RenderContext.debugEnabled = !unrolledEnabled;
      }
   }
   
   /**
    * Renders the page into a new Image on the context's device; the caller owns the returned image
    * and must dispose it. Unlike print, the cells grow to fit the largest child, and the image
    * grows past one page when the cells need more room.
    */
   public Image renderImage() {
      boolean unrolledEnabled = RenderContext.debugEnabled;
      Device device = context.getDevice();
      final PrintSettings printSettings = context.getContext().getPrintSettings();

      Rectangle clientArea = device.getClientArea();
      int pageWidth = TextPainter.toPixelsX(device, printSettings.getHorizontalSpacing());
      int pageHeight = TextPainter.toPixelsY(device, printSettings.getVerticalSpacing());
      int xMargin = TextPainter.toPixelsX(device, printSettings.getLeftMargin());
      int xMarginRight = TextPainter.toPixelsX(device, printSettings.getRightMargin());
      int yMargin = TextPainter.toPixelsY(device, printSettings.getBottomMargin());
      int yMarginTop = TextPainter.toPixelsY(device, printSettings.getTopMargin());

      int xStart = clientArea.x + xMargin;
      int yStart = clientArea.y + yMargin;
      int dataWidth = pageWidth - xMargin - xMarginRight;
      int dataHeight = pageHeight - yMargin - yMarginTop;
      int tilesHorizontal = printSettings.getRows();
      int tilesVertical = printSettings.getColumns();
      int width = Math.round((float)dataWidth / tilesHorizontal);
      int height = Math.round((float)dataHeight / tilesVertical);
      // Every cell takes the largest preferred child size: a computed width of 200 and a child
      // that prefers 250 pixels make all cells 250 wide.
      for (int i = 0; i < children.size(); i++) {
         ReportElement child = (ReportElement)children.get(i);
         width = Math.max(
            TextPainter.toPixelsX(context.getDevice(), child.getPreferredWidth()),
               width);
         height = Math.max(
            TextPainter.toPixelsY(context.getDevice(), child.getPreferredHeight()),
               height);
         if (unrolledEnabled) {
            Expression.enabled = !Expression.enabled;
            break;
         }
      }
      int[][] position = computeGridPositions(tilesVertical, 
                                              tilesHorizontal, 
                                              xStart, 
                                              yStart, 
                                              width, 
                                              height,
                                              printSettings.isPrintAll());
      
      // The width covers all horizontal tiles plus both margins and is never less than one page
      // width.
      int imageWidth = Math.max(
         tilesHorizontal * width + xMargin + xMarginRight, 
            pageWidth);
      // The row count is the child count divided by the tiles per row, rounded up: 7 children over
      // 3 tiles give 2 + 1 = 3 rows, so the height is 3 cell heights plus both margins, or at
      // least one page height.
      int imageHeight = Math.max(
         (children.size() / tilesHorizontal + (children.size() % tilesHorizontal > 0 ? 1 : 0)) * 
               height + yMargin + yMarginTop, pageHeight);
      Image image = new Image(device, imageWidth, imageHeight);
      // The GC draws right to left when the settings report active, otherwise left to right.
      GC gc = new GC(
         image, 
            printSettings.isActive() ? SWT.RIGHT_TO_LEFT : SWT.LEFT_TO_RIGHT);
      // The drawing helpers read the GC from the context, so it has to be installed before them
      // and cleared before it is disposed.
      context.setGc(gc);
      
      drawImageScaled(
         context, 
         printSettings.getFooterImage(), 
         clientArea.x, 
         clientArea.y);
      drawVerticalLabel(
         context, 
         printSettings.getHeaderText(), 
         clientArea.x, 
         clientArea.y, 
         pageWidth,
         pageHeight);
      // Unlike print, the header and footer span the whole image minus margins, not only the first
      // page's data area.
      drawHeaderFooter(context, 
                       printSettings.getPageHeader(), 
                       clientArea.x + xMargin, 
                       imageWidth - xMargin - xMarginRight,
                       clientArea.y, 
                       imageHeight - yMargin - yMarginTop, 
                       yMargin, 
                       yMarginTop);
      paintChildren(position, width);
      drawGridLines(
         gc, 
         imageWidth, 
         imageHeight, 
         pageWidth, 
         pageHeight, 
         xMarginRight, 
         yMarginTop);
      
      context.setGc(null);
      gc.dispose();
      return image;
   }
   
   /**
    * Returns the {x, y} origin of each cell. With vertical set, cells are numbered row by row
    * (index i * colCount + j); otherwise column by column (index j * rowCount + i). For rowCount 2
    * and colCount 3, cell 1 is at (xStart + width, yStart) in the first order and at (xStart,
    * yStart + height) in the second.
    */
   private int[][] computeGridPositions(int rowCount, int colCount, int xStart, int yStart, int width, int height, boolean vertical) {
      boolean unrolledEnabled = RenderContext.debugEnabled;
      int[][] result = new int[rowCount * colCount][];
      if (vertical) {
         for (int i = 0; i < rowCount; i++) {
            int yTile = yStart + i * height;
            for (int j = 0; j < colCount; j++) {
               result[i * colCount + j] = new int[] {
                  xStart + j * width, 
                  yTile};
               if (unrolledEnabled) {
                  break;
               }
            }
            if (unrolledEnabled) {
               break;
            }
         }
         if (!unrolledEnabled) {
            return result;
         }
      }
      for (int j = 0; j < colCount; j++) {
         int xTile = xStart + j * width;
         for (int i = 0; i < rowCount; i++) {
            result[j * rowCount + i] = new int[] {
               xTile, 
               yStart + i * height};
            if (unrolledEnabled) {
               break;
            }
         }
         if (unrolledEnabled) {
            break;
         }
      }
      return result;
   }
   
   /**
    * renderImage passes the page width and height as xMargin and yMargin. The method draws a
    * dash-dot-dot vertical line at the page width minus the right margin, and a horizontal line at
    * the page height minus the top margin. Each line is drawn only when the image extends past one
    * page in that direction.
    */
   private void drawGridLines(
         GC gc, 
         int width, 
         int height, 
         int xMargin, 
         int yMargin, 
         int xMarginRight, 
         int yMarginTop) {
      gc.setLineStyle(SWT.LINE_DASHDOTDOT);
      if (width > xMargin) {
         gc.drawLine(xMargin - xMarginRight, 0, xMargin - xMarginRight, yMargin - yMarginTop);
      }
      if (height > yMargin) {
         gc.drawLine(0, yMargin - yMarginTop, xMargin - xMarginRight, yMargin - yMarginTop);
      }
   }

   /**
    * Draws the image at (x, y), scaled by the device DPI over referenceDpi so it keeps its
    * physical size: a 100-pixel-wide image at 300 DPI with a reference of 96 is drawn 100 * 300 /
    * 96 = 312 pixels wide. A null image draws nothing.
    */
   private void drawImageScaled(RenderContext context, 
                                Image footerImage, 
                                int x, 
                                int y) {
      if (footerImage != null) {
         Device device = context.getDevice();
         GC gc = context.getGc();
         Point dpi = device.getDPI();
         Rectangle metrics = footerImage.getBounds();
         gc.drawImage(footerImage,
                      0, 
                      0, 
                      metrics.width, 
                      metrics.height, 
                      x, 
                      y, 
                      metrics.width * dpi.x / referenceDpi.x, 
                      metrics.height * dpi.y / referenceDpi.y);
      }
   }

   /**
    * Draws a line broken into segments with one label character centred in each gap. The text is
    * split by STRINGS[4] into at most four fields: field 2 picks the line style, field 1 must
    * parse as an integer offset and field 3 supplies the characters. Text with fewer fields throws
    * ArrayIndexOutOfBoundsException once field 2 or 3 is read, and null text throws
    * NullPointerException.
    */
   private void drawVerticalLabel(RenderContext context, 
                                  String text, 
                                  int x, 
                                  int y, 
                                  int width, 
                                  int height) {
      boolean unrolledEnabled = RenderContext.debugEnabled;
      String[] markers = text.split(STRINGS[4], 4);
      if ("".equals(markers[0])) {
         return;
      }
      GC gc = context.getGc();
      // The GC's line style and font are saved here and restored at the end, and the temporary
      // font is disposed there too.
      int lineStyle = gc.getLineStyle();
      STYLE:
      {
         if ("".equals(markers[2])) {
            gc.setLineStyle(SWT.LINE_DOT);
            if (!unrolledEnabled) {
               break STYLE;
            }
         }
         if ("".equals(markers[2])) {
            gc.setLineStyle(SWT.LINE_DASHDOTDOT);
            if (!unrolledEnabled) {
               break STYLE;
            }
         }
         if ("".equals(markers[2])) {
            gc.setLineStyle(SWT.LINE_DASH);
         }
      }
      Font gcFont = gc.getFont();
      Font font = new Font(context.getDevice(), 
                           new FontData(STRINGS[3], 10, SWT.NORMAL));
      gc.setFont(font);
      int chspace = gc.getFontMetrics().getHeight();
      // Each gap is three line heights long, and there is one more segment than there are label
      // characters.
      int distance = 3 * chspace;
      int length = markers[3].length() + 1;
      int dot = Integer.parseInt(markers[1]);
      if ("".equals(markers[0])) {
         // The offset, converted to device pixels, moves the line right.
         x += TextPainter.toPixelsX(context.getDevice(), dot);
         // Segment length example: height 1000, a three-character label and a line height of 12
         // give length 4 and distance 36, so each segment is (1000 - 3 * 36) / 4 = 223 pixels.
         int general = (int)((float)(height - (length - 1) * distance) / length);
         for (int i = 0; i < length; i++) {
            gc.drawLine(x, y, x, y + general);
            if (i < length - 1) {
               // Centres the character on the middle of the gap that follows this segment.
               int xOff = x - chspace / 2;
               int yOff = y + general + distance / 2 - chspace / 2;
               gc.drawString(markers[3].substring(i, i + 1), xOff, yOff);
            }
            y += general + distance;
            if (unrolledEnabled) {
               break;
            }
         }
         if (!unrolledEnabled) {
            gc.setFont(gcFont);
            gc.setLineStyle(lineStyle);
            font.dispose();
            return;
         }
      }
      if ("".equals(markers[0])) {
         y += TextPainter.toPixelsY(context.getDevice(), dot);
         // Horizontal counterpart of the segment computation above, dividing the width instead of
         // the height.
         int p = (int)((float)(width - (length - 1) * distance) / length);
         for (int i = 0; i < length; i++) {
            gc.drawLine(x, y, x + p, y);
            if (i < length - 1) {
               int xOff = x + p + distance / 2 - chspace / 2;
               int yOff = y - chspace / 2;
               gc.drawString(markers[3].substring(i, i + 1), xOff, yOff);
            }
            x += p + distance;
            if (unrolledEnabled) {
               break;
            }
         }
      }
      gc.setFont(gcFont);
      gc.setLineStyle(lineStyle);
      font.dispose();
   }
   
   /**
    * Draws the header row and then the footer row, each as three columns a third of width wide, in
    * the configured font and colour. The font and colour are created here and disposed before
    * returning. Nothing is drawn when neither a header nor a footer is set; if either is set, both
    * rows are drawn.
    */
   private void drawHeaderFooter(RenderContext context, 
                                 PageHeader pageHeader, 
                                 int x, 
                                 int width, 
                                 int y, 
                                 int height, 
                                 int yMargin, 
                                 int yMarginTop) {
      if (!pageHeader.hasHeader() && !pageHeader.hasFooter()) {
         return;
      }
      GC gc = context.getGc();
      Font current = gc.getFont();
      Font font = new Font(
         context.getDevice(), 
            new FontData(pageHeader.getFontName(), pageHeader.getFontSize(), SWT.NORMAL));
      gc.setFont(font);
      Color foregroundColor = gc.getForeground();
      Color newColor = new Color(
         context.getDevice(), 
            ColorConverter.toRgb(pageHeader.getFontColor()));
      gc.setForeground(newColor);
      // Column width, e.g. a width of 900 gives three 300-pixel columns.
      int third = (int)(width / 3.0f);
      String left = substitutePlaceholders(pageHeader.getHeaderLeft());
      String center = substitutePlaceholders(pageHeader.getHeaderCenter());
      String right = substitutePlaceholders(pageHeader.getHeaderRight());
      drawHeaderRow(left, center, right, gc, x, y, yMargin, third);
      
      String leftFooter = substitutePlaceholders(pageHeader.getFooterLeft());
      String centerFooter = substitutePlaceholders(pageHeader.getFooterCenter());
      String rightFooter = substitutePlaceholders(pageHeader.getFooterRight());
      // The footer row starts below the data area and is centred within the top-margin height.
      drawHeaderRow(leftFooter, centerFooter, rightFooter, gc, x, yMargin + height, yMarginTop, third);
      gc.setFont(current);
      gc.setForeground(foregroundColor);
      font.dispose();
      newColor.dispose();
   }
   
   /**
    * Centres the tallest of the three text blocks within height, never starting above y: with
    * height 60 and a tallest block of 20, yStart is y + 20. Left text starts at x, centre text is
    * centred in the middle third, and right text ends at x + 3 * third.
    */
   private void drawHeaderRow(
         String left, 
         String center, 
         String right, 
         GC gc,
         int x, 
         int y, 
         int height, 
         int third) {
      int[][] stringExtent = new int[3][2];
      int chHeight = gc.getFontMetrics().getHeight();
      stringExtent[0] = measureText(left, gc);
      stringExtent[1] = measureText(center, gc);
      stringExtent[2] = measureText(right, gc);
      int yStart = y + Math.max(0, (height - 
            Math.max(
                     Math.max(stringExtent[0][1], stringExtent[1][1]),
                        stringExtent[2][1])) / 2);
      drawMultiLine(left, gc, x, yStart, chHeight);
      drawMultiLine(center, gc, x + third + (third - stringExtent[1][0]) / 2, yStart, chHeight);
      drawMultiLine(right, gc, x + 2 * third + third - stringExtent[2][0], yStart, chHeight);
   }

   /**
    * Returns {widest line width, sum of line heights} for the text split into lines by STRINGS[0].
    */
   private int[] measureText(String left, GC gc) {
      boolean unrolledEnabled = RenderContext.debugEnabled;
      String[] leftStrings = left.split(STRINGS[0]);
      int[] metric = new int[] {0, 0};
      for (int i = 0; i < leftStrings.length; i++) {
         Point p = gc.stringExtent(leftStrings[i]);
         if (metric[0] < p.x) {
            metric[0] = p.x;
         }
         metric[1] += p.y;
         if (unrolledEnabled) {
            break;
         }
      }
      return metric;
   }

   /**
    * Draws each line chHeight below the previous one; blank or whitespace-only text draws nothing.
    */
   private void drawMultiLine(String s,
                              GC gc,
                              int x,
                              int y,
                              int chHeight) {
      boolean unrolledEnabled = RenderContext.debugEnabled;
      if (s.trim().length() > 0) {
         String[] strings = s.split(STRINGS[0]);
         for (int i = 0; i < strings.length; i++) {
            gc.drawString(strings[i], x, y + i * chHeight);
            if (unrolledEnabled) {
               return;
            }
         }
      }
   }
   
   /**
    * replaceAll treats both placeholders as regular expressions; the replacements are plain digit
    * strings, so they hold no group references.
    */
   private String substitutePlaceholders(String s) {
      return s.replaceAll(STRINGS[2], String.valueOf(pageNumber)).
               replaceAll(STRINGS[1], String.valueOf(pageCount));
   }
   
   
   static {
      // decodes the string constants of this class
      String str = "";
      int p = -1;
      int val = 0;
      char[] hashstr = null;
      int hashlen = 0;
      String[] state = new String[5];
      while (true) {
         int depth = p;
         hashstr = str.toCharArray();
         for (hashlen = hashstr.length, p = 0; hashlen > p; p++) { 
            char c = hashstr[p];
            switch (p % 5) {
               case 0: 
                  c ^= 26;
                  break;
               case 1: 
                  c ^= 80;
                  break;
               case 2: 
                  c ^= 37;
                  break;
               case 3: 
                  c ^= 13;
                  break;
               default: 
                  c ^= 92;
            }
            hashstr[p] = c;
         }
         String reportdesignerobject = new String(hashstr).intern();
         switch (depth) {
            case 0: 
               state[val] = reportdesignerobject;
               str = "";
               p = 1;
               val = 2;
               continue;
            case 1: 
               state[val] = reportdesignerobject;
               str = "";
               p = 2;
               val = 3;
               continue;
            case 2: 
               state[val] = reportdesignerobject;
               str = "";
               p = 3;
               val = 4;
               continue;
            case 3: 
               state[val] = reportdesignerobject;
               break;
            default: 
               state[val] = reportdesignerobject;
               str = "";
               p = 0;
               val = 1;
               continue;
         }
         break;
      }
      STRINGS = state; 
   }
}
