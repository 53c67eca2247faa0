package bios.report.hazelnut;

import bios.report.core.model.fillin.FillinField;
import bios.report.core.model.fillin.FillinOperation;
import bios.report.core.model.fillin.FillinSet;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FillinUtil
{
   private static final String[] MESSAGES = new String[2];
   static
   {
      MESSAGES[0] = decode("");
      MESSAGES[1] = decode("");
   }

   // XOR-decodes a string constant
   private static String decode(String str)
   {
      char[] chars = str.toCharArray();

      for(int i = 0; i < chars.length; i++)
      {
         int key;

         switch(i % 5)
         {
            case 0:
               key = 67;
               break;
            case 1:
               key = 87;
               break;
            case 2:
               key = 54;
               break;
            case 3:
               key = 31;
               break;
            default:
               key = 75;
               break;
         }

         chars[i] = (char) (chars[i] ^ key);
      }

      return new String(chars).intern();
   }

   /**
    * Apply a fill-in set to a report grid. Operations are expanded, cell
    * names in the fields are converted to match the report, and the cells
    * the fill-in refers to are collected in the grid. For a custom set,
    * only the cells that have a control are collected.
    */
   protected static void applyFillin(FillinSet set, ReportGrid2 grid)
   {
      // set fillin mode
      grid.fillinMode     = true;
      // prepare all cells that need to be filled in
      grid.fillinCells    = new ArrayList();
      // prepare all cells referenced by the report
      grid.referencedCells = new ArrayList();
      // customized data only needs to fill the referenced cells
      if(set.isCustom())
      {
         for(int r = 1; r <= grid.getRowCount(); ++r)
         {
            for(int c = 1; c <= grid.getColCount(); ++c)
            {
               if(grid.isTopLeft(r, c))
               {
                  Column2 cell = (Column2) grid.getCellAt(r, c);

                  if(cell.getControl() != null)
                     grid.referencedCells.add(cell.getExcelId().toUpperCase());
               }
            }
         }

         return;
      }

      List allCells      = new ArrayList();

      for(int r = 1; r <= grid.getRowCount(); ++r)
      {
         for(int c = 1; c <= grid.getColCount(); ++c)
         {
            if(grid.isTopLeft(r, c))
               allCells.add(grid.getCellAt(r, c).getExcelId().toUpperCase());
         }
      }

      List newOps        = new ArrayList();

      // iterate through all fillin operations to apply operations for their
      // fillin fields
      for(int i = 0; i < set.getOperations().size(); ++i)
      {
         FillinOperation op = (FillinOperation) set.getOperations().get(i);

         // convert operation to multiple operations if its fields list
         // several cells
         List ops   = expandOperation(op, grid, allCells);

         if(ops != null)
         {
            // insert substitude operations
            newOps.addAll(ops);
            set.getOperations().remove(op);
            --i;
         }
      }

      // add all additional operations to fillin set
      if(newOps.size() > 0)
         set.getOperations().addAll(newOps);

      // iterate through all operations again, and promote all fillin-fields
      // that are not fillin cells to use formula so that cell names can be
      // converted correctly, also remember the referenced cells
      for(int i = 0; i < set.getOperations().size(); ++i)
      {
         FillinOperation op = (FillinOperation) set.getOperations().get(i);

         for(int j = 0; j < op.getFillinFields().size(); ++j)
         {
            FillinField fld = (FillinField) op.getFillinFields().get(j);

            // promote to using formula
            if(!allCells.contains(fld.getCell().toUpperCase()))
            {
               String cell         = fld.getCell();
               List refs           = new ArrayList();

               try
               {
                  FormulaRewriter rewriter = new FormulaRewriter(cell, allCells,
                                                              refs, 0);
                  cell = rewriter.toString();

                  // make it a formula so that it can calculate
                  if(!cell.startsWith(""))
                     cell = "" + cell;

                  fld.setCell(cell);

                  if(refs.size() > 0)
                  {
                     fld.setRefCells((String[])
                        refs.toArray(new String[refs.size()]));
                  }
               }
               catch(Exception ex)
               {
                  throw new RuntimeException(MESSAGES[0] + ex.getMessage());
               }
            }
            else
               fld.setCell(fld.getCell().toUpperCase());
         }
      }

      for(int i = 0; i < set.getOperations().size(); ++i)
      {
         FillinOperation op = (FillinOperation) set.getOperations().get(i);

         for(int j = 0; j < op.getFillinFields().size(); ++j)
         {
            FillinField fld = (FillinField) op.getFillinFields().get(j);

            // remember the referenced cells
            if(fld.getRefCells() != null)
            {
               for(int k = 0; k < fld.getRefCells().length; ++k)
               {
                  if(!grid.referencedCells.contains(fld.getRefCells()[k]))
                     grid.referencedCells.add(fld.getRefCells()[k]);
               }
            }
            else if(allCells.contains(fld.getCell()))
            {
               if(!grid.referencedCells.contains(fld.getCell()))
                  grid.referencedCells.add(fld.getCell());
            }
         }
      }
   }

   /**
    * Expand a fillin operation to one operation per cell item if any of its
    * fields lists several cells. Returns null if no field does.
    */
   private static ArrayList expandOperation(FillinOperation op, ReportGrid2 grid, List cells)
   {
      FillinField mainField      = null;
      List fields = op.getFillinFields();

      // first pass, parse all cell names, remove cells with no valid
      // cellnames and find the field with most fillin cells
      for(int i = 0; i < fields.size(); ++i)
      {
         FillinField fld = (FillinField) fields.get(i);
         String s        = fld.getCell();

         if(s == null || s.trim().length() <= 0)
         {
            fields.remove(fld);
            --i;
            continue;
         }

         s = s.trim();
         fld.setCell(s);
         String[] items = s.split("");

         if(items.length > 1)
         {
            for(int j = 0; j < items.length; ++j)
            {
               items[j] = items[j].trim();

               if(items[j].length() == 0)
                  throw new RuntimeException(MESSAGES[1]);
            }
            fld.setCellItems(items);

            if(mainField == null || mainField.getCellItems().length <
               fld.getCellItems().length)
               mainField = fld;
         }
      }

      if(mainField != null)
      {
         final int items = mainField.getCellItems().length;
         ArrayList ops = new ArrayList();

         for(int i = 0; i < items; ++i)
         {
            FillinOperation op2 = new FillinOperation(op.getName() + "" + i,
               op.getDataSource());
            op2.setFillinTable(op.getFillinTable());
            op2.setFillinSql(op.getFillinSql());

            for(int j = 0; j < fields.size(); ++j)
            {
               FillinField fld2 = (FillinField) fields.get(j);

               String field = null;

               if(fld2.getCellItems() == null)
                  field = fld2.getCell();
               else if(fld2.getCellItems().length == items)
                  field = fld2.getCellItems()[i];
               else
               {
                  // find out the position
                  String refCell = mainField.getCellItems()[i].toUpperCase();

                  if(!cells.contains(refCell))
                     // cell for two elements not aligned, abandon it.
                     throw new RuntimeException(MESSAGES[1]);

                  Cell2 mainCell = (Cell2) grid.getCell(refCell);

                  // find the position the cell aligns to
                  for(int k = 0; k < fld2.getCellItems().length; ++k)
                  {
                     String srcCell = fld2.getCellItems()[k].toUpperCase();

                     if(!cells.contains(srcCell))
                        // cell for two elements not aligned, abandon it.
                        throw new RuntimeException(MESSAGES[1]);

                     Cell2 cell = (Cell2) grid.getCell(srcCell);

                     if(cell.matches(mainCell))
                     {
                        field = srcCell;
                        break;
                     }
                  }

                  if(field == null)
                     throw new RuntimeException(MESSAGES[1]);
               }

               op2.addFillinField(fld2.getDbField(), field, fld2.isKey());
            }

            ops.add(op2);
         }

         return ops;
      }

      return null;
   }
 
   /**
    * Parse the value based on the data type.
    */
   public static Object parseValue(String value, Column2 cell, int datatype)
   {
      Object val = null;
      String format = cell.getDateFormat();
      
      switch(datatype)
      {
         case 0:
            val = value;
            break;
         case 1:
            val = new Integer(value);
            break;
         case 2:
            val = new Double(value);
            break;
         case 3:
         {
            try
            {
               SimpleDateFormat dateFormatter = new SimpleDateFormat(format);
               val = new Date((dateFormatter.parse(value)).getTime());
            }
            catch (ParseException pe)
            {
            }

            break;
         }
         case 4:
         {
            try
            {
               SimpleDateFormat dateFormatter = new SimpleDateFormat(format);
               val = new Time((dateFormatter.parse(value)).getTime());
            }
            catch (ParseException pe)
            {
            }

            break;
         }
         case 5:
         {
            try
            {
               SimpleDateFormat dateFormatter = new SimpleDateFormat(format);
               val = new Timestamp((dateFormatter.parse(value)).getTime());
            }
            catch (ParseException pe)
            {
            }

            break;
         }
         case 6:
         {
            if("".equals(value))
               val = new Boolean(true);
            else if("".equals(value))
               val = new Boolean(false);

            break;
         }
         default:
            val = value;
      }

      return val;
   }
}
