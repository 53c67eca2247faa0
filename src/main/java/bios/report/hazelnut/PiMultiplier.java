/*
 * Multiplies its numeric argument by pi, or returns pi itself when called with no argument; null
 * passes through and non-numbers raise messages[0]. format builds the display text from fixed
 * messages plus the argument's own describe output.
 */
package bios.report.hazelnut;

/**
 *  给传入的参数乘以PI。
 */
public class PiMultiplier extends ScalarFunction {
    
	/**
	 * A shared Double, returned as is in the no-argument case.
	 */
	static Double piValue = new Double(java.lang.Math.PI);
    
	@Override
	public Object calculate()        {
    	//如果未传默认参数，直接返回PI
		if (args.size() == 0) return piValue;

        //如果传入参数，返回参数与PI的乘积
		Object values = Values.resolve(((Argument) args.get(0)).evaluate());
        if (values == null)  return values;
        if (!Values.isNumber(values))
            throw new EvalException(messages[0]);
        //如果可以转成实数，则乘以PI
        return new Double(Values.toDouble(values) * java.lang.Math.PI);
    }

    @Override
    public String format(int i) {
    	// Style 0 and every other style pick different message prefixes, and the same style number
    	// is passed on to the argument's describe.
    	switch (i) {
    		case 0:
    		if (args.size() == 0)
   	    		return messages[1];
    		else
		        return messages[3]+((Argument) args.get(0)).describe(i)+"";
    					
    		default:
    		if (args.size() == 0)
    			return messages[2];
    		return messages[4]+((Argument) args.get(0)).describe(i)+"";
    	 }
    }

  private final static String[] messages;
    static{
        // messages are stored XOR-encoded with a five-value key
        String[] encoded = {"", "", "", "", ""};
        int[] key = {83, 126, 124, 57, 61};
        messages = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            messages[n] = new String(chars).intern();
        }
   }  
}
