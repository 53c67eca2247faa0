/*
 * Converts its argument to a BigDecimal: strings are parsed, BigDecimal values are returned
 * unchanged, BigInteger is converted exactly and other numbers go through their double value,
 * while null passes through and any other type raises messages[2].
 */
package bios.report.hazelnut;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * 转成BigDecimal类型
 */             
public class ToBigDecimal extends ScalarFunction {
    
	@Override
	public Object calculate() {
		//检查参数长度
		if (args.size() == 0) throw new EvalException(messages[0]);

		Object values = ((Argument) args.get(0)).evaluate();
		values = Values.resolve(values);
		
		if (values == null) return values;
			
		if (values instanceof String) {
			try {				
				return new BigDecimal((String) values);
			}catch (java.lang.NumberFormatException e){
				// Text that BigDecimal cannot parse, such as "12a", is reported as messages[1].
				throw new EvalException(messages[1]);
			}
		} else if (values instanceof BigDecimal) {
			return values;
		} else if (values instanceof BigInteger){
			BigDecimal d = new BigDecimal((BigInteger)values);
			return d;
		} else if (values instanceof Number){
			BigDecimal d = new BigDecimal(((Number)values).doubleValue());
			return d;
		} else {
			throw new EvalException(messages[2]);
		}
	}
	
    static final private String[] messages;
    static{
        // messages are stored XOR-encoded with a five-value key
        String[] encoded = {"", "", ""};
        int[] key = {114, 59, 36, 44, 90};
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
