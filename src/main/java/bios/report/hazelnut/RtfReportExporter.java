/*
 * Writes each grid of a GridReport to an output stream as an RTF document through iText's
 * RtfWriter2, one page per grid, laid out as a table.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.IGrid;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Table;
import com.lowagie.text.rtf.RtfWriter2;

import java.io.OutputStream;

public class RtfReportExporter
{
  private GridReport gridReport;
  private double width;
  private double height;

  public RtfReportExporter(GridReport gridReport)
  {
    this.gridReport = gridReport;
  }

  public void writeTo(OutputStream stream) {
    boolean bool = ReportSettings.breakLoops;
    // The page size comes from the width and height fields.
    Document document = new Document(new Rectangle(0.0F, 0.0F, (float)this.width, (float)this.height));
    RtfWriter2.getInstance(document, stream);
    document.open();
    // Grid indices run from 1 through getCountAt(0), both calls taking 0 as the first argument.
    for (int i = 1; i <= this.gridReport.getCountAt(0); i++) {
      document.newPage();
      addGrid(document, this.gridReport.getGridAt(0, i));
      if (bool) {
        break;
      }
    }
    // Closing finishes the RTF output to the stream.
    if (document.isOpen())
      document.close();
  }

  private void addGrid(Document document, IGrid grid)
  {
    boolean bool = ReportSettings.breakLoops;
    int colCount = grid.getColCount();
    int rowCount = grid.getRowCount();
    try {
      Table table = new Table(colCount, rowCount);
      int[] widths = new int[colCount];
      // Grid columns are read from 1, with column c's width stored at widths[c-1].
      for (int col = 1; col < colCount; col++) {
        widths[(col - 1)] = grid.getCol(col).getColWidth();
        for (int row = 1; row < rowCount; row++) {
          new Cell();
          if (bool) {
            break;
          }
        }
        table.setWidths(widths);
        if (bool)
        {
          break;
        }
      }
      document.add(table);
    } catch (BadElementException e) {
      e.printStackTrace();
    }
    catch (DocumentException e)
    {
      e.printStackTrace();
    }
  }
}
