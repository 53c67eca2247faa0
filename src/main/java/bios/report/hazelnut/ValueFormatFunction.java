/*
 * Formula function that turns its first argument into formatted text. When a second argument
 * exists and evaluates to a String, that string is the format passed to ValueUtil.format.
 * Otherwise, including when the second argument is null or yields another type,
 * ValueUtil.formatDefault is used. The only case here that raises FormulaException is an empty
 * argument list.
 */
package bios.report.hazelnut;

public class ValueFormatFunction extends Function
{	
	private static final String lookupString = decode("");
    
    
    @Override
    public Object calculate()
    {
        if ( ! ( params.size()>0) ) 
            throw new FormulaException( lookupString );
        
        
        {
            FormulaParser da_ = (FormulaParser)params.get(0);
           
            // The value is resolved before either branch, so both formatting paths see the same
            // value.
            Object opcode = ValueUtil.resolve(da_.evaluate());
            
            if ( params.size()>1)
            {
                FormulaParser da_A = (FormulaParser)params.get(1);
                if ( da_A != null )
                {
                    Object opcode_ = ValueUtil.resolve(da_A.evaluate());
                    // A format that is not a String is ignored rather than rejected, so a numeric
                    // second argument falls back to default formatting.
                    if ( opcode_ instanceof String)
                    {
                        return ValueUtil.format( opcode, (String) opcode_  );
                    }
                }
            }
           
            
            return ValueUtil.formatDefault(opcode);
        }
       
    }

    // Strings are stored XOR-encoded and decoded when the class is loaded.
    private static String decode(String text)
    {
        // Each character is XORed with the key for its index modulo 5, and the result is interned.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 113;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
