/*
 * Binds a field name to a ParameterSet parsed from a binding string, and writes values into that
 * set by field name or by 1-based position. Until setBinding succeeds, range is null: writes are
 * dropped, indexOf returns -1 and createCursor returns null. lock works one way and makes the
 * binding, index and reference methods throw, while the write methods keep working. Every typed
 * setter converts its value with String.valueOf and passes it to writeValue or to the String
 * setCell, so this class only ever stores strings into the ParameterSet.
 */
package bios.report.hazelnut;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class ValueCell {

   private static final String[] labels;

   // decodes the XOR-masked message strings
   static {

      // Four slots are filled in order 0 to 3: labels[0] is the separator regex for setBinding,
      // labels[1] its error message, labels[2] the message for a missing name, and labels[3] the
      // message for a locked cell.
      String[] decoded = new String[4];
      int slot = 0;
      String encoded = "";
      int step = -1;

      while(true) {
         char[] chars = encoded.toCharArray();

         for(int pos = 0; pos < chars.length; ++pos) {
            char ch = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 15;
               break;
            case 1:
               key = 73;
               break;
            case 2:
               key = 7;
               break;
            case 3:
               key = 34;
               break;
            default:
               key = 49;
            }

            chars[pos] = (char)(ch ^ key);
         }

         String value = (new String(chars)).intern();
         switch(step) {
         case 0:
            decoded[slot] = value;
            slot = 2;
            encoded = "";
            step = 1;
            continue;
         case 1:
            decoded[slot] = value;
            slot = 3;
            encoded = "";
            step = 2;
            continue;
         case 2:
            decoded[slot] = value;
            labels = decoded;
            break;
         default:
            decoded[slot] = value;
            slot = 1;
            encoded = "";
            step = 0;
            continue;
         }
         break;
      }
   }
   private Connection2 parent;
   private String name = null;
   private ParameterSet range;
   private int index = 0;
   /**
    * Once set it is never cleared; no method unlocks the cell.
    */
   private boolean locked = false;

   public ValueCell(Connection2 parent) {
      this.parent = parent;
   }

   public void setBinding(String binding) throws ChainedException {
      this.checkNotLocked();
      if(binding == null) {
         throw new ChainedException(labels[1]);
      } else {
         // The binding is trimmed and then split. One separator between two non-empty parts gives
         // two parts: the first becomes name and the second is parsed into range. A trailing
         // separator leaves only one part, because split drops trailing empty strings, so that
         // binding is rejected.
         String[] binds = binding.trim().split(labels[0]);
         if(binds.length != 2) {
            throw new ChainedException(labels[1]);
         } else {
            this.name = binds[0];
            this.range = new ParameterSet(binds[1]);
         }
      }
   }

   /**
    * Accepts its arguments and ignores them.
    */
   public void setText(String text, String destination) throws ChainedException {
   }

   /**
    * Does not check the lock, so calling it again has no further effect.
    */
   public void lock() throws ChainedException {
      this.locked = true;
   }

   public void setIndex(int index) throws ChainedException {
      this.checkNotLocked();
      // Negative indexes are clamped to zero: -3 becomes 0, 5 stays 5.
      this.index = index > 0?index:0;
   }

   public int getIndex() throws ChainedException {
      this.checkNotLocked();
      return this.index;
   }

   public ColumnReader getBinding() throws ChainedException {
      this.checkNotLocked();
      return new ColumnReader(this.range, this.name);
   }

   public ResultReader toReference() throws ChainedException {
      this.checkNotLocked();
      // A null or whitespace-only name throws; getIndex checks the lock again before the reader is
      // built.
      if(this.name != null && !"".equals(this.name.trim())) {
         return new ResultReader(this.parent, this.range, this.name, this.getIndex());
      } else {
         throw new ChainedException(labels[2]);
      }
   }

   public void commit() throws ChainedException {
      throw new UnsupportedOperationException();
   }

   public void setValue(String fieldName, int integer) throws ChainedException {
      this.writeValue(fieldName, String.valueOf(integer));
   }

   public void setCell(int index, int integer) throws ChainedException {
      this.setCell(index, String.valueOf(integer));
   }

   public void setValue(String fieldName, double fp) throws ChainedException {
      this.writeValue(fieldName, String.valueOf(fp));
   }

   public void setCell(int index, double fp) throws ChainedException {
      this.setCell(index, String.valueOf(fp));
   }

   public void setValue(String fieldName, BigDecimal bignum) throws ChainedException {
      this.writeValue(fieldName, String.valueOf(bignum));
   }

   public void setCell(int index, BigDecimal bignum) throws ChainedException {
      this.setCell(index, String.valueOf(bignum));
   }

   public void writeValue(String fieldName, String value) throws ChainedException {
      // With no binding the write is dropped without error; the name lookup is left to
      // ParameterSet.
      if(this.range != null) {
         this.range.setValue(fieldName, value);
      }

   }

   public void setCell(int index, String string) throws ChainedException {
      // index is 1-based: with three names, 1 writes names[0] and 3 writes names[2], while 0,
      // negative numbers and 4 or more are ignored without error.
      if(this.range != null && index >= 1) {
         if(index <= this.range.getNames().length) {
            this.range.setValue(this.range.getNames()[index - 1], string);
         }

      }
   }

   public void setValue(String fieldName, Date date) throws ChainedException {
      this.writeValue(fieldName, String.valueOf(date));
   }

   public void setCell(int index, Date date) throws ChainedException {
      this.setCell(index, String.valueOf(date));
   }

   public void setValue(String fieldName, Time time) throws ChainedException {
      this.writeValue(fieldName, String.valueOf(time));
   }

   public void setCell(int index, Time time) throws ChainedException {
      this.setCell(index, String.valueOf(time));
   }

   public void setValue(String fieldName, Timestamp timestamp) throws ChainedException {
      this.writeValue(fieldName, String.valueOf(timestamp));
   }

   public void setCell(int index, Timestamp timestamp) throws ChainedException {
      this.setCell(index, String.valueOf(timestamp));
   }

   public void setValue(String fieldName, boolean bool) throws ChainedException {
      this.writeValue(fieldName, String.valueOf(bool));
   }

   public void setCell(int index, boolean bool) throws ChainedException {
      this.setCell(index, String.valueOf(bool));
   }

   /**
    * String.valueOf(Object) turns null into the text "null", so a null object is written as that
    * word rather than cleared.
    */
   public void setCell(int index, Object object) throws ChainedException {
      this.setCell(index, String.valueOf(object));
   }

   public void setValue(String fieldName, Object object) throws ChainedException {
      this.writeValue(fieldName, String.valueOf(object));
   }

   public void clearValue(String fieldName) throws ChainedException {
      // Writes an empty string instead of removing the field.
      this.writeValue(fieldName, "");
   }

   public void clearCell(int index) throws ChainedException {
      this.setCell(index, "");
   }

   public int indexOf(String fieldName) throws ChainedException {
      if(this.range == null) {
         return -1;
      } else {
         // Returns the 1-based position of the first matching name, which is the numbering setCell
         // uses; no match gives -1.
         for(int i = 0; i < this.range.getNames().length; ++i) {
            if(this.range.getNames()[i].equals(fieldName)) {
               return i + 1;
            }
         }

         return -1;
      }
   }

   public RecordSource createCursor() throws ChainedException {
      // No binding gives a null cursor; otherwise the cursor is handed this cell.
      return this.range == null?null:new ValueCellCursor(this);
   }

   public String getText() {
      throw new UnsupportedOperationException();
   }

   public void reset() throws ChainedException, UnsupportedOperationException {
      throw new UnsupportedOperationException();
   }

   public void setRaw(Object object) throws ChainedException {
      throw new UnsupportedOperationException();
   }

   private void checkNotLocked() throws ChainedException {
      // Only the binding, index and reference methods call this check; the value writers skip it.
      if(this.locked) {
         throw new ChainedException(labels[3]);
      }
   }

   /**
    * Package-level read access to range, which has no public getter.
    */
   static ParameterSet getRange(ValueCell cell) {
      return cell.range;
   }
}
