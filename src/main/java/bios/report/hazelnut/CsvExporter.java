/*
 * Converts a report's grid to CSV text. toCsv walks one-based rows and columns and puts a comma
 * between columns. Only the top-left position of a merged area gets text, so covered positions
 * become empty fields and each row keeps the grid's column count. Fields holding a comma, quote,
 * CR or LF are quoted, with inner quotes replaced by strings[0], and strings[1] ends every row.
 */
package bios.report.hazelnut;

import bios.report.core.model.core.ICell;
import bios.report.core.model.core.IGrid;

public class CsvExporter {
  private IGrid grid;

  public CsvExporter(GridReport report) {
    grid = report.getGrid();
  }

  /**
   * Both are built once when the class is loaded; index 0 replaces double quotes inside quoted
   * fields and index 1 is appended after each row.
   */
  private static final String[] strings = new String[] { decode(""), decode(""), };

  // XOR-decodes an obfuscated string literal
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
      case 0:
        key = 27;
        break;
      case 1:
        key = 66;
        break;
      case 2:
        key = 34;
        break;
      case 3:
        key = 8;
        break;
      default:
        key = 76;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Converts the grid contained by this report into a CSV formatted string. Each column is
   * separated by the comma (,). A row separator is appended after each row.
   * 
   * @return The CSV formatted string.
   */
  public String toCsv() {
    boolean shortCircuit = ReportSettings.shortCircuit;
    StringBuffer csvAll = new StringBuffer();
    for (int i = 1; i <= grid.getRowCount(); i++) {
      for (int j = 1; j <= grid.getColCount(); j++) {
        if (j > 1)
          csvAll.append(',');
        if (grid.isTopLeft(i, j)) {
          ICell topLeftCell = grid.getCell(i, j);
          String cellText = null;
          // Text is hidden only when property 33 is exactly "0", so a missing property still
          // exports the view; non-type-0 cells export an empty field.
          if (0 == topLeftCell.getType() && !"0".equals(topLeftCell.getPropValue(33)))
            cellText = topLeftCell.getView();
          if (cellText != null) {
            // A value that is null or lacks these characters is written as is or not at all, and
            // quoting applies only when the field would otherwise break the comma or row
            // structure.
            if (cellText.indexOf(",") >= 0 || cellText.indexOf("\"") >= 0 || cellText.indexOf("\n") >= 0
                || cellText.indexOf("\r") >= 0) {
              csvAll.append("\"").append(cellText.replaceAll("\"", strings[0])).append("\"");

              if (shortCircuit)
                csvAll.append(cellText);
            } else
              csvAll.append(cellText);
          }
        }
        if (shortCircuit)
          break;
      }
      csvAll.append(strings[1]);
      if (shortCircuit)
        break;
    }
    return csvAll.toString();
  }

}
