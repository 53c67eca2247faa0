/*
 * Trims the first argument after ValueUtil.normalize and returns null for a null value. With no
 * second argument, or a null one, it trims both ends with String.trim. Two second-argument values
 * select leading-only or trailing-only trimming of Character.isSpaceChar characters.
 */
package bios.report.hazelnut;

/* TRIM(String[,String]):String */
public class TrimFunction extends Function {

	private static final String [] STRINGS;
	static{String[] values={"","",""};STRINGS=values;}
	@Override
	public Object calculate() {
		int firstIdx = CapitalizeFunction.wordStartMode;
		if (arguments.size() == 0)
			throw new FormulaException(STRINGS[2]);
		Object o = ((Argument)arguments.get(0)).getValue();
		o = ValueUtil.normalize(o);
		if (o == null)
			return null;
		if (!(o instanceof String))
			throw new FormulaException(STRINGS[0]);
		String s = (String)o;
		if (arguments.size() > 1) {
			Object o2 = ValueUtil.normalize(((Argument)arguments.get(1)).getValue());
			if (o2 == null)
				return s.trim();
			if (!(o2 instanceof String))
				throw new FormulaException(STRINGS[1]);
			if (((String)o2).equalsIgnoreCase("")) {
				int idx = 0;
				// For "  ab", idx stops at 2 and the result is "ab". Tabs are not space chars
				// here, though String.trim removes them.
				while (idx < s.length() && Character.isSpaceChar(s.charAt(idx))) {
					idx++;
					if (firstIdx != 0)
						break;
				}
				if (idx >= s.length())
					return "";
				return s.substring(idx);
			}
			if (((String)o2).equalsIgnoreCase("")) {
				int idx = s.length() - 1;
				// For "ab  ", idx stops at 1 and substring(0, 2) gives "ab".
				while (idx >= 0 && Character.isSpaceChar(s.charAt(idx))) {
					idx--;
					if (firstIdx != 0)
						break;
				}
				if (idx < 0)
					return "";
				return s.substring(0, idx + 1);
			}
			// When firstIdx is zero, a second argument that selects neither mode returns the
			// normalized value untrimmed.
			if (firstIdx == 0)
				return o;
		}
		return s.trim();
	}
}
