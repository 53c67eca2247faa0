/*
 * Evaluates a two-operand Boolean expression over the inherited left and right operands, and
 * renders it as text in one of two layouts chosen by a language code. Both calculate and format
 * need both operands set and throw a FormulaException if either is missing.
 */
package bios.report.hazelnut;

public class LogicalAndExpression extends Expression
{
   private static final String[] MESSAGES = new String[6];
   static
   {
      MESSAGES[0] = decode("");
      MESSAGES[1] = decode("");
      MESSAGES[2] = decode("");
      MESSAGES[3] = decode("");
      MESSAGES[4] = decode("");
      MESSAGES[5] = decode("");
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
               key = 47;
               break;
            case 2:
               key = 71;
               break;
            case 3:
               key = 87;
               break;
            default:
               key = 107;
               break;
         }

         chars[i] = (char) (chars[i] ^ key);
      }

      return new String(chars).intern();
   }

   public LogicalAndExpression()
   {
      this.priority = 2;
   }

   @Override
   public boolean isConstant()
   {
      return true;
   }

   @Override
   public Object calculate()
   {
      if(left == null)
         throw new FormulaException(MESSAGES[1]);
      if(right == null)
         throw new FormulaException(MESSAGES[3]);

      // The left operand is normalized before the type check, so it is accepted only if its
      // normalized value is a Boolean; anything else throws here.
      Object obj1 = ValueUtil.normalize(left.calculate());

      if(!(obj1 instanceof Boolean))
         throw new FormulaException(MESSAGES[0]);

      // a true left side decides the result without the right side
      if(Boolean.TRUE.equals(obj1))
         return Boolean.TRUE;

      // The right operand is evaluated only when the left one is false, and its Boolean value then
      // becomes the result; a non-Boolean right side throws.
      Object obj2 = ValueUtil.normalize(right.calculate());

      if((obj2 instanceof Boolean))
         return obj2;

      throw new FormulaException(MESSAGES[2]);
   }

   @Override
   public String format(int lang)
   {
      if(left == null)
         throw new FormulaException(MESSAGES[1]);
      if(right == null)
         throw new FormulaException(MESSAGES[3]);

      // Language 0 puts MESSAGES[4] between the two formatted operands; any other code puts
      // MESSAGES[5] in front of both operands instead.
      if(lang == 0)
         return "" + left.format(lang) 
            + MESSAGES[4] + right.format(lang)+"";
      else
         return MESSAGES[5] + left.format(lang) 
            + "" + right.format(lang) + "";
   }
}
