/*
 * Labels viewer rows for an integer property descriptor. Each row is an Object array whose first
 * element is a String, and its label is either empty or the class's fixed constant.
 */
package bios.report.hazelnut;

import org.eclipse.jface.viewers.LabelProvider;

class LabelTextProvider2 extends LabelProvider
{
   final IntegerPropertyDescriptor owner;
   
   LabelTextProvider2(IntegerPropertyDescriptor owner)
   {
      this.owner = owner;
   }
   
   public String getText(Object element)
   {
      Object[] elts = (Object[])element;
      
      // A null row, or a first element that is blank after trimming, gives an empty label. A
      // non-String first element fails the cast.
      if((elts == null) || (((String)elts[0]).trim().length() <= 0))
      {
         return "";
      }
      else
      {
         // Every row with non-blank text gets this same constant, whatever else the row holds.
         return strings;
      }
   }
   /**
    * Built once at class load by XORing each character with a key picked by its position modulo 5.
    */
   private static final String strings;
   static
   {
      char[] chars = "".toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
         int key;
         switch (pos % 5)
         {
         case 0:
            key = 79;
            break;
         case 1:
            key = 4;
            break;
         case 2:
            key = 126;
            break;
         case 3:
            key = 127;
            break;
         default:
            key = 109;
            break;
         }
         chars[pos] = (char)(chars[pos] ^ key);
      }
      strings = new String(chars).intern();
   }
}
