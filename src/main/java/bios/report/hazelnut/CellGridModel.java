/*
 * Presents the report's first grid as a table model with one header row and one header column, so
 * model column x and row y address grid column x and row y, and index 0 is the header. Header text
 * is built from column letters, row numbers and name tables. Body values depend on cell type: text
 * types return strings, and the chart and image types build ImageData and cache it on the cell,
 * falling back to built-in icons. Renderers are shared instances from CellRenderSet that each call
 * reconfigures. The static ReportEditorInput.sourceKind switches several header branches, and
 * edits go through CellSelectionAction.
 */
package bios.report.hazelnut;

import bios.report.core.model.chart.ChartFactory;
import bios.report.core.model.core.IRow;
import bios.report.designer.core.DesignerUtil;
import bios.report.designer.editors.CellValueResolver;
import bios.report.designer.editors.ReportEditor;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;

/**
 * Table model which integrates with report document model.
 */
public class CellGridModel extends BaseGridModel
{

   /** Row names. */
   private static final String[] rowNames;
   
   /** Column names. */
   private static final String[] columnNames;
   
   /** Assigned report editor. */
   private ReportEditor editor;

   /** Assigned grid object. */
   private ReportGrid grid;
   
   /** Formatting utility. */
   private CellStyle3 formatter = new CellStyle3();

   /**
    * Create new table model for grid object.
    * @param editor report editor
    */
   public CellGridModel(ReportEditor editor)
   {
      this.editor = editor;
      // Only grid 0 of the report is shown; it must be a ReportGrid or the cast fails.
      this.grid = (ReportGrid)editor.getReport().getGrid(0);
      
      initializeCells();
   }

   /**
    * Get cell editor type.
    * @param x column index
    * @param y row index
    * @return cell editor descriptor, null for non-editable cells
    */
   @Override
   public InlineCellEditor getCellEditor(int x, int y)
   {
      // Headers, and anything before the start column or row, get no inline editor.
      if (x < getStartColumn() || y < getStartRow())
         return null;
      
      GridCell cell = (GridCell)this.grid.getCell(y, x);
      // Types 0 and 2, and any type outside 0–7, get a text editor; types 1 and 3–7 are not
      // editable inline.
      switch (cell.getType())
      {
         case 0:
            return new TextCellEditor4();
         case 1:
            return null;
         case 2:
            return new TextCellEditor4();
         case 3:
            return null;
         case 4:
            return null;
         case 5:
            return null;
         case 6:
            return null;
         case 7:
            return null;
      }
      return new TextCellEditor4();
   }

   public CellRenderSet getCellRenderer(int x, int y)
   {
      // Read once per call; zero and nonzero values take different validity and return paths
      // below.
      int sourceKind = ReportEditorInput.sourceKind;
      
      if (isHeaderCell(x, y))
      {
         // A single shared renderer, so the validity and text set here replace those left by the
         // previous call.
         StatusRenderer renderer = CellRenderSet.statusRenderer;
         // Row header: marked invalid when row property 1 is empty unless sourceKind is nonzero,
         // and shows row property 0.
         if (x == 0 && y > 0) // row header cell
         {
            IRow row = grid.getRow(y);
            if ("".equals(row.getPropValue(1)))
            {
               renderer.setValid(false);
               if (sourceKind != 0)
                  renderer.setValid(true);
            }
            else
               renderer.setValid(true);

            renderer.interleaveNewlines(row.getPropValue(0));
            // With a nonzero sourceKind this falls through to the shared path below, which resets
            // validity to true and clears the text.
            if (sourceKind == 0) return renderer; 
         }
         // Column header: the same validity rule using column property 1, but the text is always
         // blank.
         if (x > 0 && y == 0) // column header cell
         {
            if ("".equals(grid.getCol(x).getPropValue(1)))
            {
               renderer.setValid(false);
               if (sourceKind != 0)
                  renderer.setValid(true);
            }
            else
               renderer.setValid(true);
            renderer.interleaveNewlines("");
            if (sourceKind == 0) return renderer; 
         }
         // Reached for the corner cell and for header cells that fall through.
         renderer.setValid(true);
         renderer.interleaveNewlines("");
         return renderer;
      }
      else if (x > 0 && x < getEndColumn() && y > 0 && y < getEndRow())
      {
         // Only the top-left cell of a merged area gets a content renderer; cells it covers drop
         // to emptyRenderer.
         if (this.grid.isTopLeft(y, x))
         {
            GridCell cell = (GridCell)this.grid.getCell(y, x);
            switch (cell.getType())
            {
               case 0:
               {
                  // Each branch fills a shared renderer with the value resolved through the shared
                  // formatter.
                  TwoToneCellRenderer renderer = CellRenderSet.textRenderer;
                  renderer.setValue(CellValueResolver.resolve(cell, this.formatter));
                  return renderer;
               }
               case 1:
               case 3:
               case 4:
               case 5:
               case 6:
               case 7:
               {
                  ImageCellRenderer renderer = CellRenderSet.imageRenderer;
                  renderer.setValue(CellValueResolver.resolve(cell, this.formatter));
                  return renderer;
               }
               case 2:
               {
                  RichTextCellRenderer renderer = CellRenderSet.richTextRenderer;
                  renderer.setValue(CellValueResolver.resolve(cell, this.formatter));
                  return renderer;
               }
            }
         }
      }
      return CellRenderSet.emptyRenderer;
   }

   /**
    * Get column count.
    * @return total column count
    */
   @Override
   public int getColumnCount()
   {
      // One extra column for the row-header column.
      return this.grid.getColCount() + getHeaderColumnCount();
   }

   /**
    * Get row count.
    * @return total row count
    */
   @Override
   public int getRowCount()
   {
      return this.grid.getRowCount() + getHeaderRowCount();
   }

   /**
    * Get cell value.
    * @param x column index
    * @param y row index
    * @return cell value
    */
   @Override
   public Object getCellValue(int x, int y)
   {
      int sourceKind = ReportEditorInput.sourceKind;

      // header cell
      if (x * y == 0)
      {
         String label = "";
         String value = "";
         String inset = "";
         // column header, encode column letter sequence
         if (x > 0)
         {
            // Spreadsheet-style letters: x=28 gives 'B' (65+27%26), then r=1 gives 'A', so "AB";
            // x=26 gives "Z". With a nonzero sourceKind only the last letter is kept, so 28 gives
            // "B".
            StringBuffer sb = new StringBuffer();
            int r = x;
            while (r > 0)
            { 
               sb.insert(0, (char)(65 + (r - 1) % 26));
               r = (r-1) / 26; 
               if (sourceKind != 0)
                  break;
            }
            label = sb.toString();
            
            // get column value
            value = columnNames[Integer.parseInt(this.grid.getCol(x).getPropValue(0))];
         }
         // row header, encode row number
         if (y > 0)
         {
            label = String.valueOf(y);
            
            // get row value code
            IRow row = this.grid.getRow(y);
            // Row property 0 indexes rowNames in the same way.
            value = rowNames[Integer.parseInt(row.getPropValue(0))];
            
            // Suffix from row properties 9 and 10: none when both are set; entry 0 when only 9 is
            // set; entry 7 when only 10 is set; entry 9 is added when both are empty or sourceKind
            // is nonzero.
            if ("".equals(row.getPropValue(9)) || "".equals(row.getPropValue(10)))
            {
               if (!"".equals(row.getPropValue(9)))
                  inset += lookupStrings[0]; 
               else if (!"".equals(row.getPropValue(10)))
                  inset += lookupStrings[7]; 
               if (sourceKind != 0 || ("".equals(row.getPropValue(9)) && "".equals(row.getPropValue(10))))
                  inset += lookupStrings[9];
            } 
         }
         return value + label + inset;  
      }

      // Body cell; getCell must return a non-null GridCell here or the type switch throws.
      GridCell cell = (GridCell)this.grid.getCell(y, x);
      switch (cell.getType())
      {
         // Text types return the value, falling back to the view text when the value is empty.
         case 0:
         case 2:
         {
            String value = cell.getValue();
            if ("".equals(value))
               value = cell.getView();
            return value;
         }
         // The chart is rebuilt only when no image is cached or its size differs from the cell, so
         // resizing a cell redraws it; if conversion yields null, the icon from entry 3 is used.
         case 1:
         {
            ImageData data = (ImageData)cell.getImage();
            if (data == null || 
                data.width != cell.getWidth() || 
                data.height != cell.getHeight())
            {
               byte[] bytes = ChartFactory.createPngChart(
                     ChartValueParser.parseValues(cell.getValue()), 
                     cell.getWidth(), cell.getHeight(), true);
               cell.setImage(ImageDataConverter.convert(bytes));
               if (cell.getImage() == null)
               {
                  cell.setImage(ImageUtils.loadImage(lookupStrings[3]).getImageData());
               }
            }
            return cell.getImage();
         }
         case 3:
         {
            // Loads the file at the project location plus property 30 only when nothing is cached
            // and the value is empty; any load error is ignored, so the placeholder below applies.
            if (cell.getImage() == null && "".equals(cell.getValue()))
            {
               String url = cell.getPropValue(30);
               if (url != null && url.length() >= 0)
               {
                  String project = DesignerUtil.getActiveRptProject().getProject().getLocation().toOSString();
                  String imageName = project + "" + url;
                  try
                  {
                     ImageLoader loader = new ImageLoader();
                     ImageData[] datas = loader.load(imageName);
                     // Only the first frame of the loaded image is kept.
                     cell.setImage(datas[0]);
                  }
                  catch (Exception ex)
                  {
                  }
               }
            }
            if (cell.getImage() == null)
            {
               cell.setImage(ImageUtils.loadImage(lookupStrings[8]).getImageData());
            }
            return cell.getImage();
         }
         // Rebuilt on a missing image or a size mismatch, and only when the value is non-empty and
         // property 31 is set; property 31 must parse as an int.
         case 4:
         {
            ImageData data = (ImageData)cell.getImage();
            if (data == null || 
                data.width != cell.getWidth() || 
                data.height != cell.getHeight())
            {
               String value = cell.getValue();
               if (value != null && value.length() > 0 && !"".equals(cell.getPropValue(31)))
               {
                  String rdsPrefix = lookupStrings[4];
                  String tablePath = cell.getPropValue(32);
                  String imagePath = ImageFileResolver.resolvePath(tablePath);
                  BufferedImage image = null;
                  if (imagePath != null)
                  {
                     try
                     {
                        // The file is resolved from property 32 relative to the project; a read
                        // failure leaves image null, and that null is still passed to
                        // buildImageData.
                        image = ImageIO.read(new File(DesignerUtil.getActiveRptProject().getProject().getLocation().toOSString() + "" + imagePath));
                     }
                     catch (Exception ex)
                     {
                     }
                  }
                  cell.setImage(ImageDataConverter.convert(ImageFileResolver.buildImageData(
                        rdsPrefix, Integer.parseInt(cell.getPropValue(31)), 
                        tablePath, cell.getWidth(), cell.getHeight(), image)));
               }
               // Fallback icon: entry 10 when property 31 is set, replaced by entry 6 under a
               // nonzero sourceKind; entry 6 otherwise.
               if (cell.getImage() == null)
               {
                  if (!"".equals(cell.getPropValue(31)))
                  {
                     cell.setImage(ImageUtils.loadImage(lookupStrings[10]).getImageData());
                     if (sourceKind != 0)
                        cell.setImage(ImageUtils.loadImage(lookupStrings[6]).getImageData());
                  }
                  else
                  {
                     cell.setImage(ImageUtils.loadImage(lookupStrings[6]).getImageData());
                  }
               }
            }
            return cell.getImage();
         }
         case 5:
         {
            // Types 5–7 show fixed icons, loaded on first request and cached on the cell.
            if (cell.getImage() == null)
            {
               cell.setImage(ImageUtils.loadImage(lookupStrings[5]).getImageData());
            }
            return cell.getImage();
         }
         case 6:
         {
            if (cell.getImage() == null)
            {
               cell.setImage(ImageUtils.loadImage(lookupStrings[2]).getImageData());
            }
            return cell.getImage();
         }
         case 7:
         {
            if (cell.getImage() == null)
            {
               cell.setImage(ImageUtils.loadImage(lookupStrings[1]).getImageData());
            }
            return cell.getImage();
         }
      }
      // Unknown types return the raw value.
      return cell.getValue();
   }

   @Override
   public Object getCellText(int x, int y)
   {
      // Only body text types return their value, without the view fallback that getCellValue uses;
      // everything else gives an empty string.
      if (x > 0 && y > 0)
      {
         GridCell cell = (GridCell)this.grid.getCell(y, x);
         switch (cell.getType())
         {
            case 0:
            case 2:
               return cell.getValue();
         }
      }
      return "";
   }
   
   /**
    * Set cell value.
    * @param x column index
    * @param y row index
    * @param obj value 
    */
   @Override
   public void setCellValue(int x, int y, Object obj)
   {
      // The value must be a String or the cast throws; the change is applied by running
      // CellSelectionAction, not by writing to the cell here.
      new CellSelectionAction(this.editor, (String)obj).run();
   }
   
   /**
    * Get origin column and row position for given cell.
    * Columns and rows still need to be resolved because a cell
    * may span multiple columns and/or rows.
    * @param x column index
    * @param y row index
    * @return position in array
    */
   @Override
   public Point getCellOrigin(int x, int y)
   {
      // Cells inside the grid map to their stored column and row index, the top-left of any merged
      // span; headers, out-of-range positions and null cells map to themselves.
      if (x > 0 && x <= grid.getColCount() && y > 0 && y <= grid.getRowCount())
      {
         GridCell cell = (GridCell)this.grid.getCell(y, x);
         if (cell != null)
         {
            return new Point(cell.getColIndex(), cell.getRowIndex()); 
         }
      }
      
      return new Point(x, y);
   }

   @Override
   public int getColumnWidth(int x)
   {
      // The header column is 50 wide, grid columns use their own width, and positions past the
      // grid get 70.
      final int mhPrevWidth = 70;
      final int mhLeadWidth = 50;
      if (x == 0)
         return mhLeadWidth;
      if (x > 0 && x <= grid.getColCount())
      {
         return grid.getCol(x).getColWidth();
      }
      return mhPrevWidth;
   }
   
   @Override
   public int getPreferredColumnWidth(int x)
   {
      return getColumnWidth(x);
   }
   
   @Override
   public int getRowHeight2(int y)
   {
      // The header row and rows past the grid are 25 high; grid rows use their stored height.
      final int mhPrevHeight = 25;
      if (y == 0)
         return mhPrevHeight;
      if (y > 0 && y <= grid.getRowCount())
      {
         IRow row = grid.getRow(y);
         return row.getRowHeight();
      }
      return mhPrevHeight;
   }
   
   @Override
   public int getPreferredRowHeight(int y)
   {
      return getRowHeight2(y);
   }

   @Override
   public int getHeaderColumnCount()
   {
      return 1;
   }
   
   @Override
   public int getHeaderRowCount()
   {
      return 1;
   }
   
   @Override
   public int getFooterRowCount()
   {
      return 0;
   }
   
   @Override
   public int getFooterColumnCount()
   {
      return 0;
   }
   
   @Override
   public int getHeaderLevels()
   {
      return 2;
   }
   
   @Override
   public boolean isColumnResizable(int x)
   {
      // The header column and header row keep a fixed size.
      if (x == 0)
         return false;
      return true;
   }

   @Override
   public boolean isRowResizable(int y)
   {
      if (y == 0)
         return false;
      return true;
   }
   
   /** Lookup strings. */
   private static final String[] lookupStrings;
   
   static
   {
      // Tables are filled when the class loads; rowNames and columnNames are indexed by header
      // property values in getCellValue.
      lookupStrings = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("") };
      rowNames = new String[] { decode(""), decode(""), decode(""), "", decode(""), decode("") };
      columnNames = new String[] { decode(""), "", decode("") };
   }

   /**
    * Removes the XOR masking from an embedded string.
    * @param s masked string
    * @return plain interned string
    */
   private static String decode(String s)
   {
      // Same positional XOR as the other decode methods, with this class's own five keys; applying
      // it twice returns the input.
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         switch (i % 5)
         {
            case 0:
               key = 52;
               break;
            case 1:
               key = 76;
               break;
            case 2:
               key = 100;
               break;
            case 3:
               key = 35;
               break;
            default:
               key = 34;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
