/*
 * Cuts a substring out of a string value: the first parameter is the source string, the second a
 * zero-based start index, and an optional third an exclusive end index. Each parameter is a
 * FormulaParser that is evaluated and normalized in turn, and a wrong type or range raises a
 * FormulaException.
 */
package bios.report.hazelnut;

public class SubstringFunction extends Function
{
   public static final String NAME;
   public static final String DESCRIPTION;

   private static final String[] MESSAGES = new String[5];
   static
   {
      NAME = decode("");
      DESCRIPTION = decode("");
      MESSAGES[0] = decode("");
      MESSAGES[1] = decode("");
      MESSAGES[2] = decode("");
      MESSAGES[3] = decode("");
      MESSAGES[4] = decode("");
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
               key = 125;
               break;
            case 1:
               key = 51;
               break;
            case 2:
               key = 100;
               break;
            case 3:
               key = 54;
               break;
            default:
               key = 102;
               break;
         }

         chars[i] = (char) (chars[i] ^ key);
      }

      return new String(chars).intern();
   }

   @Override
   public Object calculate()
   {
      if(params.size() < 2)
         throw new FormulaException(MESSAGES[1]);

      Object obj = ValueUtil.normalize(((FormulaParser) params.get(0)).evaluate());

      // A null source returns null at once, before the start and end parameters are evaluated or
      // checked.
      if(obj == null)
         return obj;

      if(!(obj instanceof String))
         throw new FormulaException(MESSAGES[4]);

      Object obj1 = ValueUtil.normalize(((FormulaParser) params.get(1)).evaluate());

      if(!ValueUtil.isNumber(obj1))
         throw new FormulaException(MESSAGES[3]);

      int start = ValueUtil.toInt(obj1);

      if(start < 0)
         throw new FormulaException(MESSAGES[2]);

      Object count = null;

      if(params.size() > 2)
      {
         count = ValueUtil.normalize(((FormulaParser) params.get(2)).evaluate());

         if(!ValueUtil.isNumber(count))
            throw new FormulaException(MESSAGES[3]);
      }

      String strVal        = (String) obj;
      int endIdx           = strVal.length();

      // The third parameter is used as an end index, not a length: for "hello" with start 1 and a
      // third value of 3, the result is "el".
      if(count != null)
         endIdx = ValueUtil.toInt(count);

      int length = strVal.length();

      // These range checks run before substring so that it cannot throw: "abc" with start 5 gives
      // "", and with start 1 and end 10 gives "bc"; an end below the start is an error.
      if(start >= length)
         return "";
      if(endIdx > length)
         return strVal.substring(start);
      if(endIdx < start)
         throw new FormulaException(MESSAGES[0]);
      return strVal.substring(start, endIdx);
   }
}
