/*
 * Renders a multi-page grid report into a PDF, placing one or more report pages as tiles on each
 * PDF sheet. exportPdf opens the document and may apply password encryption. It then walks every
 * report page, works out the page's row and column slot on the current sheet and calls drawGrid.
 * drawGrid lays out cell edges, scales to the printable area and paints background, header and
 * footer, cells and layer images through an iText Graphics2D. The constructor converts page size
 * and margins once from millimetres to 96-dpi pixels for all drawing methods, and the sheet
 * counters set in exportPdf feed the header and footer page numbers.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.ExportConfig;
import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IGrid;
import bios.report.core.model.core.IPage;
import bios.report.core.model.core.PageHeader;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * pageCount and currentPage are written by exportPdf and read by replacePlaceholders while each
 * sheet is drawn, so the drawing methods only give correct page numbers when called from
 * exportPdf.
 */
public class PdfExporter
{
  /** Report object, source of data. */
  private GridReport source;
  /** PDF document object, destination for data.*/
  private Document document;
  /** Page width in pixels.*/
  private double pageWidthPx;
  /** Page Height in pixels.*/
  private double pageHeightPx;
  /** Page left margin in pixels.*/
  private int marginLeftPx;
  /** Page right margin in pixels.*/
  private int marginRightPx;
  /** Page top margin in pixels.*/
  private int marginTopPx;
  /** Page bottom margin in pixels.*/
  private int marginBottomPx;
  /** Total page count. */
  private int pageCount;
  /** Current page. */
  private int currentPage;
  /** Horizontal offset passed to the constructor. */
  private int offsetX;
  /** Vertical offset passed to the constructor. */
  private int offsetY;
  /** Encoded text constants. */
  private static final String[] TEXTS;

  /**
   * Fills TEXTS at class load: entry 0 splits header and footer text into lines, entries 1 and 2
   * are the tokens replaced by page numbers, and entry 3 splits the watermark properties.
   */
  static
  {
    TEXTS = new String[4];
    TEXTS[0] = decode("");
    TEXTS[1] = decode("");
    TEXTS[2] = decode("");
    TEXTS[3] = decode("");
  }

  /**
   * Each character is XORed with a key chosen by its position modulo 5 (7, 127, 115, 72, 89, then
   * repeating), so the same pass turns the output back into the input; the result is interned.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 7;
          break;
        case 1:
          key = 127;
          break;
        case 2:
          key = 115;
          break;
        case 3:
          key = 72;
          break;
        default:
          key = 89;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Uses a new Document sized to the report page, with zero offsets.
   */
  public PdfExporter(GridReport source)
  {
    this(source, null, 0, 0);
  }

  /**
   * Page size and margins are read in millimetres and converted to pixels at 96 dpi (25.4 mm per
   * inch); for example 210 mm becomes 210*96/25.4 ≈ 793.7 px, and margins are truncated to whole
   * pixels. A supplied document is used as is; otherwise a new one takes these pixel values as its
   * page size in PDF units.
   */
  public PdfExporter(GridReport source, Document document, int offsetX, int offsetY)
  {
    this.source = source;
    pageWidthPx = source.getPage().getWidth() * 96.0 / 25.4;
    pageHeightPx = source.getPage().getHeight() * 96.0 / 25.4;
    marginLeftPx = (int) (source.getPage().getMargin(7) * 96.0 / 25.4);
    marginRightPx = (int) (source.getPage().getMargin(8) * 96.0 / 25.4);
    marginTopPx = (int) (source.getPage().getMargin(9) * 96.0 / 25.4);
    marginBottomPx = (int) (source.getPage().getMargin(10) * 96.0 / 25.4);
    this.document = document;
    if(this.document==null)
    {
      this.document = new Document(new Rectangle(0,0,(float)pageWidthPx, (float)pageHeightPx));
    } 
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }

  /**
   * Draws one report page into the slot at zero-based row top and column left of the current
   * sheet, with vgap and hgap pixels between slots. Cell edges are computed first, in unscaled
   * pixels. A Graphics2D over the whole sheet is then scaled if needed and painted in layers:
   * background or watermark, header and footer, cells, and finally layer images.
   */
  private void drawGrid(IGrid grid, IPage page, PdfContentByte pcb, int top, int left, int vgap, int hgap)
  {
    ((ReportGrid2)grid).prepareLayout();
    // calculate edges
    int colCount = grid.getColCount();
    int rowCount = grid.getRowCount();
    int dx = 0;
    int gridWidth = grid.getWidth();
    // shift is the width of one slot: the printable width divided by the pages per row (page
    // property 14), e.g. 700 px over 2 columns gives 350.
    int shift = (int) ((pageWidthPx - marginLeftPx - marginRightPx) / Integer.parseInt(source.getPage().getPropValue(14)));
    // shift the grid
    if(shift > gridWidth)
    {
      // When the grid is narrower than its slot, page property 11 decides whether it is centred
      // there, with dx half the slack, e.g. (350-300)/2 = 25, or keeps dx 0.
      boolean aligned = false;
      if("".equals(page.getPropValue(11)))
      {
        dx = (shift - gridWidth) / 2;
        aligned = !ReportSettings.singleIteration;
      }         
      if(!aligned && "".equals(page.getPropValue(11)))
       dx = shift - gridWidth;
    }
    // Grid columns are numbered from 1, so xPoints[c] is the left edge plus the widths of columns
    // 1..c. Example: dx 25, left 1, grid width 300, margin 38 and hgap 10 give 25+300+38+10 = 373
    // for the first edge.
    int xPoints[] = new int[colCount+1];
    int xPoint = dx + (int)(left*gridWidth) + marginLeftPx + left*hgap;
    xPoints[0] = xPoint;
    for (int col=1; col<colCount+1; col++)
    {
      xPoint += grid.getCol(col).getColWidth();
      xPoints[col] = xPoint;
      if (ReportSettings.singleIteration)
        break;
    }
    xPoints[colCount] = xPoint;
    // Row edges are built the same way from the row heights, without any centring offset.
    int yPoints[] = new int[rowCount+1];
    int yPoint = top*grid.getHeight() + marginTopPx + top*vgap;
    yPoints[0] = yPoint;
    for (int row=1; row<rowCount+1; row++)
    {
      yPoint += grid.getRow(row).getRowHeight();
      yPoints[row] = yPoint;
      if (ReportSettings.singleIteration)
        break;
    }
    yPoints[rowCount] = yPoint;
    // setup Graphics
    Graphics2D g2 =  pcb.createGraphicsShapes((float) pageWidthPx, (float) pageHeightPx);

    // The scale factors compare the printable area with the grid, e.g. 700 px printable against a
    // 1000 px wide grid gives scaleX 0.7.
    double scaleX = (pageWidthPx - marginLeftPx - marginRightPx) / grid.getWidth();
    double scaleY = (pageHeightPx - marginBottomPx - marginTopPx)/ grid.getHeight();
    // scale the grid down when it does not fit the printable area
    if (scaleX < 1 || scaleY < 1)
    {
      // The whole Graphics2D is scaled uniformly, so the margin and slot offsets already in
      // xPoints and yPoints shrink with the cells. When page property 16 matches and scaleX is
      // below 1, scaleX alone is applied; otherwise the smaller factor is used.
      String segmentedPrint = source.getPage().getPropValue(16);
      boolean scaled = false;
      if ("".equals(segmentedPrint) && scaleX < 1)
      {
        g2.scale(scaleX, scaleX);
        scaled = !ReportSettings.singleIteration;
      }
      if (!scaled)
      {
        if ("".equals(segmentedPrint) && scaleY < 1)
        {
          g2.scale(scaleY, scaleY);
          if (ReportSettings.singleIteration)
            g2.scale(Math.min(scaleX, scaleY), Math.min(scaleX, scaleY));        
        }
        else
          g2.scale(Math.min(scaleX, scaleY), Math.min(scaleX, scaleY));
      }
    }

    //set antialias on
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                        RenderingHints.VALUE_STROKE_PURE);
    g2.setRenderingHint(RenderingHints.KEY_RENDERING,
                        RenderingHints.VALUE_RENDER_QUALITY);
    g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                        RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    g2.setRenderingHint(RenderingHints.KEY_DITHERING,
                        RenderingHints.VALUE_DITHER_ENABLE);
    g2.setRenderingHint( RenderingHints.KEY_INTERPOLATION,
                         RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
    //draw background
    byte[] bgImage;
    boolean bgDrawn = false;
    // When grid property 0 matches, the grid's own background bytes are drawn one pixel above and
    // left of the slot's corner; drawImage skips null or empty data.
    if ("".equals(grid.getPropValue(0)))
    {
      bgImage = (byte[]) grid.getBgImg();
      drawImage(g2, bgImage, left*grid.getWidth()+marginLeftPx+left*hgap-1, top*grid.getHeight()+marginTopPx+top*vgap-1);
      bgDrawn = !ReportSettings.singleIteration;
    }
    // The watermark covers the whole sheet from its origin, so it is drawn only with the first
    // slot, before any tile of that sheet.
    if(!bgDrawn && "".equals(grid.getPropValue(0)) && left == 0 && top == 0)
    {
      bgImage = renderWatermark(grid.getPropValue(2), page);
      drawImage(g2, bgImage, 0, 0);
    }
    // draw header/footer
    if (left == 0 && top == 0)
    {
      // The header band runs from y 0 down to the top margin. The footer band starts below the
      // printable body and is as tall as the bottom margin. Both are drawn once per sheet, with
      // the first slot.
      drawHeaderFooter(g2, new PageHeader(page.getPropValue(17)),
                       marginLeftPx,
                       (int)pageWidthPx-marginLeftPx-marginRightPx,
                       0,
                       marginTopPx,
                       (int)pageHeightPx-marginTopPx-marginBottomPx,
                       marginBottomPx);
    }
    // draw cells
    List<ICell> lst = new ArrayList<ICell>();
    // Only the top-left cell of each merged region is painted, with the shared edge arrays giving
    // its bounds; cells whose layer type is 2 are kept for later.
    for(int row = 1; row < rowCount + 1; row++)
    {
      for (int col = 1; col < colCount + 1; col++)
      {
        if (grid.isTopLeft(row, col))
        {
          ICell cell = grid.getCell(row, col);
          CellRenderer.paintCell(g2, cell, xPoints, yPoints);
          if (cell.getCellLayer()!=null && cell.getCellLayer().getType() == 2)
          {
            lst.add(cell);
          }
        }
        if (ReportSettings.singleIteration)
          break;
      }
      if (ReportSettings.singleIteration)
        break;
    }
    // Layer images are painted after every cell, so no cell painted later can cover them.
    for (int i=0; i < lst.size(); i++) 
    {
      ICell cl = lst.get(i);
      CellRenderer.paintLayerImage(g2, cl, xPoints, yPoints);
      if (ReportSettings.singleIteration)
        break;
    }         
    // Disposing the iText Graphics2D writes what was drawn into the content byte.
    g2.dispose();
  }

  /**
   * ImageIcon decodes the bytes and waits until loading ends, so the image is complete before it
   * is copied at (x, y) in its natural size.
   */
  private void drawImage(Graphics2D g, byte[] image, int x, int y)
  {
    if (image != null && image.length > 0)
    {
      Image img = new ImageIcon(image).getImage();
      g.drawImage(img, x, y, null);
    }
  }

  /**
   * The band width is split into left, centre and right thirds. The font and colour are restored
   * afterwards because the same Graphics2D goes on to paint the cells.
   */
  private void drawHeaderFooter(Graphics2D g, PageHeader pageHeader,
                                int hfLeftPx, int hfWidthPx,
                                int headerTopPx, int contentTopPx, int pageBodyHeightPx, int footerBottomPx)
  {
    if (!pageHeader.hasHeader() && !pageHeader.hasFooter())
      return;
    Font oldFont = g.getFont();
    Color oldColor = g.getColor();
    // Points to pixels at 96 dpi: 12 pt becomes 12*96/72 = 16 px.
    g.setFont(new Font(pageHeader.getFontName(), Font.PLAIN, (int) (pageHeader.getFontSize() * 96 / 72.0f)));
    g.setColor(CellDrawUtil.parseColor(pageHeader.getFontColor()));

    // Each third is hfWidthPx/3, e.g. 700 px gives 233.
    int pgWidth = (int) (hfWidthPx / 3f);
    drawHeaderLine(replacePlaceholders(pageHeader.getHeaderLeft()),
                   replacePlaceholders(pageHeader.getHeaderCenter()),
                   replacePlaceholders(pageHeader.getHeaderRight()),
                   g, hfLeftPx, headerTopPx, contentTopPx, pgWidth);
    drawHeaderLine(replacePlaceholders(pageHeader.getFooterLeft()),
                   replacePlaceholders(pageHeader.getFooterCenter()),
                   replacePlaceholders(pageHeader.getFooterRight()),
                   g, hfLeftPx, contentTopPx+pageBodyHeightPx, footerBottomPx, pgWidth);
    g.setFont(oldFont);
    g.setColor(oldColor);
  }

  /**
   * s holds [widest line, total height] for each block. The tallest block sets one baseline shared
   * by all three, centred in the band. endFooterY is used as the band height, and lineMaxTextWidth
   * holds a height.
   */
  private void drawHeaderLine(String left, String center, String right, Graphics2D g,
                              int pgLeft, int startHeaderY, int endFooterY, int pgWidth)
  {
    int[][] s = new int[3][];
    FontMetrics fm = g.getFontMetrics();
    int lineHeight = fm.getHeight();
    s[0] = measureLines(left, fm, lineHeight);
    s[1] = measureLines(center, fm, lineHeight);
    s[2] = measureLines(right, fm, lineHeight);
    int lineMaxTextWidth = Math.max(Math.max(s[0][1], s[1][1]), s[2][1]);
    // drawString places text on its baseline, so one line height is added to half the spare height
    // (never negative) plus the band start. Example: a 76 px band with one 19 px line gives
    // (76-19)/2 = 28, then 28+19+0 = 47.
    int yPos = Math.max(0, (endFooterY - lineMaxTextWidth)/2) + lineHeight + startHeaderY;

    drawLines(left, g, pgLeft, yPos, lineHeight);
    // The centre block starts at the middle third plus half its unused width, and the right block
    // ends at the right edge of the last third. All lines of a block share that x, so they are
    // left-aligned under its widest line.
    drawLines(center, g, pgLeft+pgWidth+(pgWidth - s[1][0])/2, yPos, lineHeight);
    drawLines(right, g, pgLeft+2*pgWidth+pgWidth - s[2][0], yPos, lineHeight);
  }

  /**
   * Returns [widest line width, line count times lineHeight]; String.split treats the separator as
   * a regular expression.
   */
  private int[] measureLines(String str, FontMetrics fm, int lineHeight)
  {
    String[] lines = str.split(TEXTS[0]);
    int[] result = new int[2];
    for (int i = 0; i<lines.length; i++)
    {
      String line = lines[i];
      int w = fm.stringWidth(line);
      if (result[0] < w)
      {
        result[0] = w;
      }
      result[1] += lineHeight;
      if (ReportSettings.singleIteration)
        break;
    }
    return result;
  }

  /**
   * Blank text is skipped; otherwise each line is drawn one lineHeight below the previous,
   * starting at baseline y.
   */
  private void drawLines(String str, Graphics2D g, int x, int y, int lineHeight)
  {
    if (str.trim().length() == 0)
    {
      return;
    }
    String[] lines = str.split(TEXTS[0]);
    for (int i=0; i<lines.length; i++)
    {
      g.drawString(lines[i], x, y+(i * lineHeight));
      if (ReportSettings.singleIteration)
        break;
    }
  }

  private String replacePlaceholders(String str)
  {
    // replaceAll treats both tokens as regular expressions. The current sheet number is inserted
    // first, then the sheet total, so sheet 2 of 3 shows 2 and 3.
    return str.replaceAll(TEXTS[2], String.valueOf(currentPage)).replaceAll(TEXTS[1], String.valueOf(pageCount));
  }

  /**
   * Returns a white page-sized bitmap with the watermark text drawn on it, encoded, or null when
   * the text field is blank. The limit of 6 keeps separators inside the last field. The fields
   * are: font name, size in points, colour, the rotated-layout field, the half-transparent field,
   * and the text.
   */
  private byte[] renderWatermark(String bgText, IPage page)
  {
    String[] bgProp = bgText.split(TEXTS[3], 6);
    if (bgProp[5] == null || bgProp[5].trim().length() == 0)
      return null;

    int width = CellDrawUtil.toPixels(page.getWidth(), 96);
    int height = CellDrawUtil.toPixels(page.getHeight(), 96);
    int ml = CellDrawUtil.toPixels(page.getMargin(7), 96);
    int mr = CellDrawUtil.toPixels(page.getMargin(8), 96);
    int mt = CellDrawUtil.toPixels(page.getMargin(9), 96);
    int mb = CellDrawUtil.toPixels(page.getMargin(10), 96);
    BufferedImage scaledImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics2D buffer = scaledImage.createGraphics();
    buffer.setColor(Color.WHITE);
    buffer.fillRect(0, 0, width, height);
    // A size of 0 means fit to the printable area: 80 pt is used for measuring, and fs4027 records
    // that the text must be scaled afterwards.
    int fontSize = Integer.parseInt(bgProp[1]);
    boolean fs4027 = false;
    if(fontSize == 0)
    {
      fs4027 = true;
      fontSize = 80;
    } 
    // 1pt = 1/72 inch; at 96 dpi that is 96/72 px
    int fontSizePx = Math.round((fontSize * 96) / 72f);
    // Example: 80 pt gives round(80*96/72) = round(106.67) = 107 px.
    buffer.setFont(new Font(bgProp[0], Font.PLAIN, fontSizePx));
    FontMetrics fontMetrics = buffer.getFontMetrics();
    // Holds the text width and ascent; descent plays no part in placement.
    Point stringSize = new Point(fontMetrics.stringWidth(bgProp[5]), fontMetrics.getAscent());
    if("".equals(bgProp[3]))
    {
      //rotate
      double a = Math.PI/4d;
      // At 45 degrees a text box w wide and h high spans sin(45°)*(w+h) each way, e.g. 400 by 80
      // gives 0.707*480 ≈ 339.
      int wr = (int) (Math.sin(a) * (stringSize.x + stringSize.y));
      float scale = 1f;
      int x,y;
      if(fs4027)
      {
        // Fit mode scales that extent to the smaller printable side, e.g. 700/339 ≈ 2.06, in a
        // square centred in the printable area.
        int w = Math.min(width-ml-mr, height-mt-mb);
        scale = w / (float) wr;
        x = ml+(width-ml-mr-w)/2;
        y = mt+(height-mt-mb)/2+w/2-(int)(stringSize.y*scale*Math.sin(a));
        //translate
        x += (int) (stringSize.y * scale * Math.sin(a));
        // After this shift by ascent*sin(45°), the rotated text's leftmost point sits on the
        // square's left edge and its baseline start on the square's bottom edge.
        y += (int) (stringSize.y * scale * Math.sin(a));
      }
      else
      {
        // Without fitting, the unscaled extent wr is centred in the printable area in the same
        // way.
        x = ml+(width-ml-mr-wr)/2;
        y = mt+(height-mt-mb)/2+wr/2-(int)(stringSize.y*Math.sin(a));
        //translate
        x += (int) (stringSize.y * Math.sin(a));
        y += (int) (stringSize.y * Math.sin(a));
      }
      buffer.translate(x, y);
      buffer.scale(scale, scale);
      // rotate(-a) turns the text 45 degrees so it rises from left to right.
      buffer.rotate(-a);
    }
    else
    {
      float scale = 1f;
      int x,y;
      if(fs4027)
      {
        // Unrotated fit mode stretches the text across the printable width, e.g. a 350 px string
        // in 700 px gives scale 2. The text starts at the left margin, with its baseline half the
        // scaled ascent below the centre line.
        scale = (width-ml-mr) / (float)stringSize.x;
        x = ml;
        y = mt+(height-mt-mb)/2+((int)(stringSize.y*scale))/2;
        if (ReportSettings.singleIteration)
        {
          x = ml+(width-ml-mr-stringSize.x)/2;
          y = mt+(height-mt-mb)/2+stringSize.y/2;
        } 
      }
      else
      {
       // Otherwise the text is centred horizontally, with its ascent centred on the printable
       // middle.
       x = ml+(width-ml-mr-stringSize.x)/2;
       y = mt+(height-mt-mb)/2+stringSize.y/2;
      }
      buffer.translate(x, y);
      buffer.scale(scale, scale);
    }
    Color color = CellDrawUtil.parseColor(bgProp[2]);
    if("".equals(bgProp[4]))
    {
      // Alpha 0x7f (127 of 255) blends the colour about halfway into the white fill; the RGB
      // bitmap has no alpha channel, so the result is a lighter opaque colour.
      buffer.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 0x7f));
      if (ReportSettings.singleIteration)
        buffer.setColor(color);
    }
    else
      buffer.setColor(color);
    // All placement lives in the transform, so the text is drawn at the transformed origin.
    buffer.drawString(bgProp[5], 0, 0);
    buffer.dispose();
    return CellDrawUtil.encodeImage(scaledImage);
  }

  public void exportPdf(OutputStream fos)
  {
    try
    {
      // setup writer
      PdfWriter writer = PdfWriter.getInstance(document, fos);
      //get encryption properties
      String strProp = source.getGrid().getPropValue(11);
      // Grid property 11 holds the export configuration. Encryption is set only when at least one
      // password is present, and before document.open, as iText requires.
      if(strProp!=null && strProp.length() > 0)
      {
        ExportConfig ec = new ExportConfig(strProp);
        //if password string is non-zero, set passwords and permissions.
        if(ec.getPdfMainPsd().length() > 0 || ec.getPdfPsd().length() > 0)
        {
          // Empty passwords stay null; getBytes uses the platform default charset.
          byte[] pdfMainPsd=null;
          if(ec.getPdfMainPsd().length() > 0)
            pdfMainPsd=ec.getPdfMainPsd().getBytes();
          byte[] pdfPsd=null;
          if(ec.getPdfPsd().length() > 0)
            pdfPsd=ec.getPdfPsd().getBytes();
          // Config bit 2 grants printing (0x804, iText's AllowPrinting) and bit 1 grants copying
          // (0x10, AllowCopy).
          int permissions = 0;
          // printing permissions
          if((ec.getPdfPermissions()&2) > 0)
            permissions = permissions | 0x804;
          // copy permission
          if((ec.getPdfPermissions()&1) > 0)
            permissions = permissions | 0x10;
          // iText takes the user password first and the owner password second, so getPdfPsd is the
          // user password and getPdfMainPsd the owner password.
          writer.setEncryption(pdfPsd, pdfMainPsd, permissions, 2);
        }
      }

      document.open();

      // setup page
      PdfContentByte pcb = writer.getDirectContent();
      pcb.getRootOutline();

      /** How to arrange pages on sheet. */
      String pagesOrder = source.getPage().getPropValue(15);
      /** How many columns of pages per sheet. */
      int pagesPerSheetH = Integer.parseInt(source.getPage().getPropValue(14));
      /** How many rows of pages per sheet. */
      int pagesPerSheetV = Integer.parseInt(source.getPage().getPropValue(13));

      // Counts sheets, rounding up: 7 pages at 2 by 2 per sheet give 7/4 = 1 plus 1 for the
      // remainder, so 2.
      pageCount = source.getCountAt(0);
      pageCount = (pageCount / (pagesPerSheetH * pagesPerSheetV)) + ((pageCount % (pagesPerSheetH * pagesPerSheetV)) > 0 ? 1 : 0);
      currentPage = 0;
      int pc = source.getCountAt(0);
      
      for(int i = 1; i <= pc; i++)
      {
        // pn is page i's 1-based position on its sheet: with 4 per sheet, page 4 gives 4 and page
        // 5 gives 1.
        double pn = i%(pagesPerSheetH*pagesPerSheetV) == 0 ? pagesPerSheetH*pagesPerSheetV : i%(pagesPerSheetH*pagesPerSheetV);
        int v,h;
        // Page property 15 picks the fill order. Row-first with 2 columns maps pn 3 to row
        // ceil(3/2) = 2, column 1; the other order fills columns first using rows per sheet.
        if(pagesOrder.equals("") && !ReportSettings.singleIteration)
        {
          v = (int) Math.ceil(pn / pagesPerSheetH );
          h = (int) ((pn%pagesPerSheetH) == 0 ? pagesPerSheetH : pn%pagesPerSheetH);
        }
        else
        {
          h = (int) Math.ceil(pn/pagesPerSheetV );
          v = (int) ((pn%pagesPerSheetV) == 0 ? pagesPerSheetV : pn%pagesPerSheetV);
        }
        //create new page if nesc
        if(pn == 1)
        {
          // A new sheet starts at each first slot, and currentPage counts sheets for the header
          // numbers.
          document.newPage();
          currentPage++;
        }
        IGrid grid = source.getGridAt(0, i);
        
        //draw grid
        int printableW = (int) ((document.getPageSize().getWidth()-pagesPerSheetH*grid.getWidth() )/ (pagesPerSheetH-1)); // horizontal space between pages
        // The sheet's free space after all tiles, divided by the gaps between them (one fewer than
        // the tiles), gives printableW and printableH; a third of each is used as the gap.
        int printableH = (int) ((document.getPageSize().getHeight()-pagesPerSheetV*grid.getHeight() )/ (pagesPerSheetV-1));
        // The vertical slot and vertical gap map to drawGrid's top and vgap, the horizontal ones
        // to left and hgap.
        drawGrid(grid, source.getPage(0), pcb, v-1, h-1, printableH/3, printableW/3);
        if (ReportSettings.singleIteration)
          break;
      }
    }
    catch(com.lowagie.text.DocumentException de)
    {
      // Document errors are printed and not rethrown.
      de.printStackTrace();
    }
    finally
    {
      // Closing finishes writing the PDF; the isOpen check covers failures before document.open.
      if (document.isOpen())
        document.close();
    }
  }
}
