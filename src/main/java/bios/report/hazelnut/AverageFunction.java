/*
 * Computes the mean of a list-valued first argument and renders the function call as text.
 * calculate evaluates the arguments, optionally reads a Boolean second argument that decides
 * whether null entries add to the divisor, then sums the normalized non-null entries. format
 * prefixes the first argument's text with one of two stored strings chosen by mode. Both methods
 * throw EvalException when there are no arguments or the first one is null.
 */
package bios.report.hazelnut;

import java.util.List;

public class AverageFunction extends ScalarFunction{
	private static final String[] strings;	
	
	// XOR-decodes an obfuscated string literal
	static private String decode(String src) {
		char[] dst = src.toCharArray();		
		for (int i=0, len=dst.length; i < len; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 26; break;
			case 1: key = 55; break;
			case 2: key = 84; break;
			case 3: key = 54; break;
			default: key = 116; break;
			}
			dst[i] ^= key;
		}		
		return new String(dst).intern();
	}
	
	static {
		strings = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode("")
		};	
	}


	@Override
	public Object calculate() {		
		// The static mode of SortedListFunction is read once: at 0 every entry is averaged;
		// otherwise the loop stops after the first entry and the unaveraged first argument is
		// returned.
		int mode = SortedListFunction.mode;
		if (arguments.size() == 0) {
			throw new EvalException(strings[1]); 
		}
		
		Argument ag0= (Argument) arguments.get(0);
		if (ag0 == null) {
			throw new EvalException(strings[3]);
		}
		
		Object o0=Values.resolve(ag0.evaluate());

		// when true, empty entries are counted in the divisor
		boolean isIgnoreBool = true;
		
		if (arguments.size() > 1) {
			Argument ag1= (Argument) arguments.get(1);
			if (ag1 != null) {
				Object o1=Values.resolve(ag1.evaluate());
				
				if (o1 instanceof Boolean) {
					isIgnoreBool = ((Boolean)o1);
				}
			}
		}
		
		double total=0;
		int count = 0;
		if (o0 instanceof List) {
			List range = (List)o0;
			int rangeSize = range.size();
			
			for (int i=0;i<rangeSize;i++) {
				Object cur = Values.normalize(range.get(i));
				
				// Example with mode 0 and the flag true: entries 2, null, 4 give total 6 and count
				// 3, so 2.0; with the flag false the count is 2, so 3.0.
				if (cur != null) {		    			
					total+=Values.toDouble(cur);
					count++;
					if (mode == 0)
						continue;
				}
				if (isIgnoreBool)
					count++;
				if (mode != 0)
					break;
			}
			if (mode == 0) {
				// An empty list, or one with only nulls while the flag is false, has no divisor,
				// so null is returned instead of dividing by zero.
				if (count == 0)
					return null;
				
				return new Double(total/count);
			}
		}
		// A first argument that is not a List is returned unchanged.
		return o0;
	}

	@Override
	public String format(int mode) {
		if (arguments.size() == 0) {
			throw new EvalException(strings[1]);
		}
	
		Argument ag0 = (Argument) arguments.get(0);
		if (ag0 == null) {
			throw new EvalException(strings[3]);
		}
		
		if (mode == 0) {
			return strings[2] + ag0.toText(mode) + "";
		}
		return strings[0] + ag0.toText(mode) + "";
	}
}
