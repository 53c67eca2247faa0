package bios.report.hazelnut;

import java.util.Date;

public class DateFunction2 extends Function {
	
	public static boolean enabled;
	
	@Override
	public Object calculate() {
		if(arguments.size() == 0) throw new FormulaException(strings[0]);
		
		FormulaParser p = (FormulaParser)arguments.get(0);
		Object o = ValueUtil.resolve(p.getValue());
		
		if(o == null) return o;
		if(o instanceof String) o = ValueUtil.parseDate((String)o);
		
		if(o instanceof Date) {
			Date date = (Date)o;
			return ValueUtil.wrap(services.getFormatter().format(date));
		}
		throw new FormulaException(strings[1]);
	}
	
	/**
	 * Message texts for the two exceptions: index 0 for a missing argument, index 1 for a value
	 * that is not a date.
	 */
	private static final String[] strings;

	// XOR-encoded message texts
	static {
		String[] encoded = { "", "" };
		int[] key = { 32, 56, 105, 94, 28 };
		strings = new String[encoded.length];
		for(int n=0; n<encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for(int c=0; c<chars.length; c++) {
				chars[c] = (char)(chars[c] ^ key[c % 5]);
			}
			strings[n] = new String(chars).intern();
		}
	}
	
}
