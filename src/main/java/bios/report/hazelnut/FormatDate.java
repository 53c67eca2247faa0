/*
 * Formats the first argument as date text: a string is first turned into a date by Values.toDate,
 * a date goes to the shared Services instance for formatting, null passes through, and anything
 * else raises messages[1].
 */
package bios.report.hazelnut;

import java.util.Date;

/**
 *  Format Date
 */

public class FormatDate extends ScalarFunction {
        
	@Override
	public Object calculate(){
		if (args.size() == 0) throw new EvalException(messages[0]);
		Object value = Values.resolve(((Argument)args.get(0)).evaluate());
		if (value == null)  return value;

		// A string that Values.toDate does not turn into a Date falls through to the messages[1]
		// error below.
		if (value instanceof String) {
			value = Values.toDate((String)value);
		}
		if (value instanceof Date) {
			return Services.getInstance().formatDate((Date)value);
		}
		else
			throw new EvalException(messages[1]);
	}

	private final static String[] messages;
    static{
        // messages are stored XOR-encoded with a five-value key
        String[] encoded = {"", ""};
        int[] key = {121, 104, 13, 97, 116};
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
