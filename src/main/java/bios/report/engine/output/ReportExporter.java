/*
 * Static entry points that turn a GridReport into output. HTML strings come through
 * ReportSettings, and an image is written to a stream. Excel, XLSX, document, CSV and PdfExporter
 * output goes to streams through the hazelnut exporters, and plain text is produced by
 * TextGridRenderer. Context setup is passed on to ReportLoader and DefaultsHelper, and filter
 * commands are queued on a ReportContext. No state is kept between calls; the only static state is
 * the string table decoded once, which supplies data keys, styles, captions and the text charset.
 */
package bios.report.engine.output;

import bios.report.core.model.core.IGrid;
import bios.report.hazelnut.CellDrawUtil;
import bios.report.hazelnut.CsvExporter;
import bios.report.hazelnut.ExcelExporter;
import bios.report.hazelnut.Expression;
import bios.report.hazelnut.FilterCommand;
import bios.report.hazelnut.GridReport;
import bios.report.hazelnut.PageRendererFactory;
import bios.report.hazelnut.PdfExporter;
import bios.report.hazelnut.ReportContext;
import bios.report.hazelnut.ReportExporter2;
import bios.report.hazelnut.ReportSettings;
import bios.report.hazelnut.TextGridRenderer;
import bios.report.hazelnut.XlsxImageCellWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.poi.ss.usermodel.Workbook;

public class ReportExporter
{
  public static void configure(ReportContext context, boolean enabled)
  {
    ReportLoader.configure(context, enabled);
  }
  
  public static void addFilter(ReportContext context, String name, String expression, String value)
  {
    // blank arguments count as absent
    if ((name != null) && (name.trim().length() == 0)) {
      name = null;
    }
    if ((expression != null) && (expression.trim().length() == 0)) {
      expression = null;
    }
    if ((value != null) && (value.trim().length() == 0)) {
      value = null;
    }
    // The command is only queued on the context with the flag true; this method applies nothing
    // itself.
    FilterCommand command = new FilterCommand(context, true, name, expression, value);
    context.addCommand(command);
  }
  
  public static String renderHtml(HttpServletRequest request, GridReport report, int page, boolean withSection)
  {
    IGrid grid;
    // A positive page selects getGridAt(0, page); zero or a negative page uses the report's
    // getGrid().
    if (page > 0)
    {
      grid = report.getGridAt(0, page);
      if (EngineConfig.altFlow) {
        grid = report.getGrid();
      }
    }
    else
    {
      grid = report.getGrid();
    }
    // Flags for six parts handed to addSection; only the fifth one is off.
    boolean[] visibleParts = { true, true, true, true, false, true };
    
    String dataKey = encodedStrings[5];
    // The value stored under this key is cast to String, so a non-string value there throws
    // ClassCastException.
    String data = (String)report.getData(dataKey);
    boolean reportTypeOne = report.getReportType() == 1;
    ReportSettings settings = new ReportSettings(request, grid, data, reportTypeOne);
    // A section covering getCountAt(0), with the given page, is added only when withSection is
    // true.
    if (withSection)
    {
      String style = encodedStrings[2];
      settings.addSection(report.getCountAt(0), page, visibleParts, style);
    }
    settings.setCaption(encodedStrings[3]);
    settings.setFooter(encodedStrings[3]);
    return settings.render(false);
  }
  
  public static String renderPage(GridReport report)
  {
    // Type 1 reports use the whole grid, a different section style and extra options; all other
    // types render the grid at (0, 1).
    boolean reportTypeOne = report.getReportType() == 1;
    IGrid grid;
    if (!reportTypeOne)
    {
      grid = report.getGridAt(0, 1);
      if (EngineConfig.altFlow)
      {
        Expression.enabled = !Expression.enabled;
        grid = report.getGrid();
      }
    }
    else
    {
      grid = report.getGrid();
    }
    String data = encodedStrings[1];
    // No request is available here, so null goes where renderHtml passes the request, and the data
    // string comes from the table rather than from the report.
    ReportSettings settings = new ReportSettings(null, grid, data, reportTypeOne);
    boolean[] visibleParts = { true, true, true, true, false, true };
    String style = encodedStrings[2];
    if (reportTypeOne) {
      style = encodedStrings[4];
    }
    // The section is always for page 1, matching the grid taken at (0, 1) for reports that are not
    // type 1.
    settings.addSection(report.getCountAt(0), 1, visibleParts, style);
    if (reportTypeOne) {
      settings.setOptions("", "", true, true, false);
    }
    settings.setCaption(encodedStrings[3]);
    settings.setFooter(encodedStrings[3]);
    return settings.render(true);
  }
  
  public static void writeImage(OutputStream out, GridReport report, boolean primary, float scale)
  {
    // primary selects renderer mode 0 and otherwise mode 1; the whole page is rendered to a byte
    // array before anything is written.
    byte[] bytes = CellDrawUtil.toBytes(PageRendererFactory.create(report, primary ? 0 : 1, scale, 0, 0));
    // Errors from writing or flushing are caught below and not rethrown, so the method returns
    // normally either way.
    try
    {
      int chunk;
      // writes the image in blocks of at most 1024 bytes
      for (int offset = 0; offset < bytes.length;)
      {
        // For 2500 bytes the writes are 1024, 1024 and then the remaining 452.
        chunk = 1024;
        if (bytes.length - offset < 1024) {
          chunk = bytes.length - offset;
        }
        out.write(bytes, offset, chunk);
        offset += chunk;
        if (EngineConfig.altFlow) {
          break;
        }
      }
      out.flush();
    }
    catch (Exception e) {}
  }
  
  public static void logMessage(String message)
  {
    EngineConfig.getInstance().getLogger().log(message);
  }
  
  public static void addDefaults(ReportContext context)
  {
    DefaultsHelper.apply(context);
  }
  
  public static void writeExcel(GridReport report, boolean formatted, OutputStream out, Map options)
    throws IOException
  {
    ExcelExporter exporter = new ExcelExporter(report, formatted, false);
    // exportWithEvents receives the caller's options map, and write sends the result to out.
    exporter.exportWithEvents(options).write(out);
  }
  
  public static Workbook buildWorkbook(GridReport report, boolean formatted, Workbook workbook)
  {
    // Unlike writeExcel, the caller's workbook goes to the exporter, along with 1 and 1, and the
    // result of export is returned instead of being written to a stream.
    ExcelExporter exporter = new ExcelExporter(report, formatted, workbook, false, 1, 1);
    return exporter.export();
  }
  
  public static void writeXlsx(GridReport report, boolean formatted, OutputStream out, Map options)
    throws IOException
  {
    XlsxImageCellWriter writer = new XlsxImageCellWriter(report, formatted, false);
    writer.exportWithEvents(options).write(out);
  }
  
  public static void writeDocument(GridReport report, OutputStream out)
    throws IOException
  {
    ReportExporter2 exporter = new ReportExporter2(report);
    exporter.export(out);
  }
  
  public static void writeText(GridReport report, OutputStream out)
    throws IOException
  {
    CsvExporter exporter = new CsvExporter(report);
    String text = exporter.toCsv();
    // The CSV text is encoded with the charset named in the table; an unknown name throws
    // UnsupportedEncodingException, which is an IOException.
    out.write(text.getBytes(encodedStrings[0]));
  }
  
  public static void writeXml(GridReport report, OutputStream out)
    throws IOException
  {
    PdfExporter exporter = new PdfExporter(report);
    exporter.exportPdf(out);
  }
  
  public static String renderText(GridReport report, int page)
  {
    TextGridRenderer renderer;
    // A positive page is handed to TextGridRenderer; zero or a negative page uses the constructor
    // that takes none.
    if (page > 0) {
      renderer = new TextGridRenderer(report, page);
    } else {
      renderer = new TextGridRenderer(report);
    }
    return renderer.render();
  }
  
  private static final String[] encodedStrings;
  
  // decodes the string table; every character is XOR-ed with a five-value key
  static
  {
    String[] source = { "", "", "", "", "", "" };
    String[] decoded = new String[source.length];
    for (int index = 0; index < source.length; index++)
    {
      char[] chars = source[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        int key;
        // Each entry restarts the five-value cycle: position 0 of every entry uses 96, and
        // position 9 uses 9 % 5 = 4, so 58.
        switch (pos % 5)
        {
        case 0:
          key = 96;
          break;
        case 1:
          key = 19;
          break;
        case 2:
          key = 89;
          break;
        case 3:
          key = 119;
          break;
        default:
          key = 58;
          break;
        }
        chars[pos] = ((char)(chars[pos] ^ key));
      }
      decoded[index] = new String(chars).intern();
    }
    encodedStrings = decoded;
  }
}
