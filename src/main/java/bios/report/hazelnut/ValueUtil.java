/*
 * Turns formula operands into plain values and applies the operator arithmetic. Public entries
 * first resolve cells, data rows, assignables and lists. Numeric work uses exact BigDecimal
 * arithmetic narrowed back to Integer, Long or Double, and null counts as zero in arithmetic,
 * empty text in output and the smallest value in ordering.
 */
package bios.report.hazelnut;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Static value helper of the formula engine: plain values out of cells and
 * rows, conversions, comparison and the arithmetic of the operators. Values
 * is the same helper under its other name.
 */
public class ValueUtil {

	/**
	 * Created on the first defaultContext call and shared by every later caller.
	 */
	private static ReportContext defaultContext;

	protected ValueUtil() {
	}

	public static ReportContext defaultContext() {
		if (defaultContext == null)
			defaultContext = new ReportContext();
		return defaultContext;
	}

	/** The plain value: a cell, a data row or a list element becomes its value. */
	public static Object resolve(Object o) {
		if (o instanceof Cell2)
			return ((Cell2) o).getValue();
		if (o instanceof DataRow)
			return ((DataRow) o).getValue();
		if (o instanceof Assignable)
			return ((Assignable) o).getValue();
		// Lists are rebuilt recursively, so nested lists come back fully resolved and the input
		// list is untouched.
		if (o instanceof List) {
			List list = (List) o;
			List ret = new ArrayList(list.size());
			for (int i = 0; i < list.size(); i++)
				ret.add(resolve(list.get(i)));
			return ret;
		}
		return o;
	}

	public static Object resolveValue(Object o) {
		return resolve(o);
	}

	public static Object normalize(Object o) {
		return resolve(o);
	}

	public static Object unwrap(Object o) {
		return resolve(o);
	}

	public static Object toValue(Object o) {
		return resolve(o);
	}

	public static boolean isNumber(Object o) {
		return resolve(o) instanceof Number;
	}

	public static boolean isNumeric(Object o) {
		o = resolve(o);
		if (o instanceof Number)
			return true;
		if (o instanceof String) {
			// Trimmed text counts when Double.parseDouble accepts it; blank text throws and gives
			// false.
			try {
				Double.parseDouble(((String) o).trim());
				return true;
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return false;
	}

	public static boolean isInteger(Object o) {
		o = resolve(o);
		if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte)
			return true;
		// Other numbers count when whole and finite: 3.0 passes, 3.5 and NaN fail.
		if (o instanceof Number) {
			double d = ((Number) o).doubleValue();
			return d == Math.floor(d) && !Double.isInfinite(d);
		}
		return false;
	}

	/** A Number for a number or a numeric text, else null. */
	public static Object toNumber(Object o) {
		o = resolve(o);
		if (o instanceof Number)
			return o;
		if (o instanceof String) {
			// Blank text gives null; "1e3" becomes BigDecimal 1E+3, while "12abc" gives null.
			String s = ((String) o).trim();
			if (s.length() == 0)
				return null;
			try {
				return new BigDecimal(s);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		if (o instanceof Boolean)
			return Integer.valueOf(((Boolean) o).booleanValue() ? 1 : 0);
		if (o instanceof Date)
			return Long.valueOf(((Date) o).getTime());
		return null;
	}

	public static double toDouble(Object o) {
		Object n = toNumber(o);
		// Only a value resolving to null becomes 0; other non-numbers throw FormulaException.
		if (n == null) {
			if (resolve(o) == null)
				return 0;
			throw new FormulaException(String.valueOf(resolve(o)));
		}
		return ((Number) n).doubleValue();
	}

	public static int toInt(Object o) {
		// The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
		return (int) toDouble(o);
	}

	public static int toInt(Object o, Integer defaultValue) {
		Object n = toNumber(o);
		// A non-number never throws here; the default is then unboxed, so it must be non-null.
		return n == null ? defaultValue.intValue() : ((Number) n).intValue();
	}

	public static long toLong(Object o) {
		Object n = toNumber(o);
		return n == null ? 0L : ((Number) n).longValue();
	}

	public static int numericValue(Object o) {
		return toInt(o);
	}

	public static Object valueOf(int i) {
		return Integer.valueOf(i);
	}

	public static Object valueOf(Object o) {
		return o;
	}

	public static Object fromInt(int i) {
		return Integer.valueOf(i);
	}

	public static Object wrap(Object o) {
		return o;
	}

	public static String toText(Object o) {
		o = resolve(o);
		if (o == null)
			return "";
		if (o instanceof Double || o instanceof Float || o instanceof BigDecimal) {
			double d = ((Number) o).doubleValue();
			// Whole values under 1e15 print without a fraction, so 3.0 gives "3"; a fractional
			// BigDecimal drops trailing zeros, 1.50 giving "1.5".
			if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15)
				return String.valueOf((long) d);
			if (o instanceof BigDecimal)
				return ((BigDecimal) o).stripTrailingZeros().toPlainString();
		}
		if (o instanceof List) {
			StringBuffer sb = new StringBuffer();
			List list = (List) o;
			for (int i = 0; i < list.size(); i++) {
				if (i > 0)
					sb.append(',');
				sb.append(toText(list.get(i)));
			}
			return sb.toString();
		}
		return String.valueOf(o);
	}

	public static String toDecimalString(Object o) {
		Object n = toNumber(o);
		if (n == null)
			return "0";
		if (n instanceof BigDecimal)
			return ((BigDecimal) n).toPlainString();
		// A Double passes through its own text into BigDecimal, printed without exponent: 1.5E-5
		// gives "0.000015".
		if (n instanceof Double || n instanceof Float)
			return new BigDecimal(n.toString()).toPlainString();
		return n.toString();
	}

	/** Formats a number or a date with a pattern. */
	public static Object format(Object value, String pattern) {
		value = resolve(value);
		// Numeric text also goes through DecimalFormat: 1234.5 with "#,##0.00" gives "1,234.50";
		// other values fall back to toText.
		if (value instanceof Date)
			return new SimpleDateFormat(pattern).format((Date) value);
		Object n = toNumber(value);
		if (n != null)
			return new DecimalFormat(pattern).format(n);
		return toText(value);
	}

	public static String format(Object value, int mode) {
		return toText(value);
	}

	public static Object formatDefault(Object value) {
		return toText(value);
	}

	/** Reads a bare word of a formula: a number, else the word itself. */
	public static Object parseValue(String s) {
		Object n = parse(s);
		return n;
	}

	/** A number read from the text, else the text. */
	public static Object parse(String s) {
		if (s == null)
			return null;
		String t = s.trim();
		// Only text whose first character is a digit, '.', '-' or '+' is tried as a number.
		if (t.length() > 0 && (Character.isDigit(t.charAt(0)) || t.charAt(0) == '.' || t.charAt(0) == '-' || t.charAt(0) == '+')) {
			try {
				// Plain integers narrow by size: "42" gives Integer, "3000000000" gives Long; text
				// too long for a long stays text.
				if (t.indexOf('.') < 0 && t.indexOf('e') < 0 && t.indexOf('E') < 0) {
					long l = Long.parseLong(t);
					if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE)
						return Integer.valueOf((int) l);
					return Long.valueOf(l);
				}
				return Double.valueOf(t);
			} catch (NumberFormatException e) {
				// not a number
			}
		}
		// Failure returns the original untrimmed text, not the trimmed copy.
		return s;
	}

	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd", "HH:mm:ss" };

	public static Object parseDate(String s) {
		Date d = toDate(s);
		return d != null ? (Object) d : s;
	}

	public static Date toDate(String s) {
		if (s == null)
			return null;
		String t = s.trim();
		for (int i = 0; i < DATE_PATTERNS.length; i++) {
			SimpleDateFormat f = new SimpleDateFormat(DATE_PATTERNS[i]);
			f.setLenient(false);
			try {
				// A pattern is tried only when the trimmed text has exactly its length, so
				// unpadded text matches none and gives null.
				if (t.length() == DATE_PATTERNS[i].length())
					return f.parse(t);
			} catch (ParseException e) {
				// next pattern
			}
		}
		return null;
	}

	/** Orders two values: numbers by value, dates by time, else by text. Null is smallest. */
	public static int compare(Object a, Object b) {
		a = resolve(a);
		b = resolve(b);
		if (a == null || b == null) {
			if (a == null && b == null)
				return 0;
			Object other = a == null ? b : a;
			// Null equals null and empty text; against anything else null is smaller.
			if (other instanceof String && ((String) other).length() == 0)
				return 0;
			return a == null ? -1 : 1;
		}
		if (a instanceof Number && b instanceof Number)
			return decimal(a).compareTo(decimal(b));
		// A number against numeric text compares as doubles, so 10 beats "9", yet texts "10" and
		// "9" compare as text, "10" first.
		if ((a instanceof Number && isNumeric(b)) || (b instanceof Number && isNumeric(a)))
			return Double.compare(toDouble(a), toDouble(b));
		if (a instanceof Date && b instanceof Date)
			return ((Date) a).compareTo((Date) b);
		if (a instanceof Boolean && b instanceof Boolean)
			return ((Boolean) a).compareTo((Boolean) b);
		return toText(a).compareTo(toText(b));
	}

	/** The sum of two values: numbers add, a date moves by days, else the texts join. */
	public static Object add(Object a, Object b) {
		a = resolve(a);
		b = resolve(b);
		// A null operand leaves the other value as it came, so null plus 5 gives 5.
		if (a == null)
			return b;
		if (b == null)
			return a;
		// The number counts days: adding 1.5 moves the date by 129600000 milliseconds.
		if (a instanceof Date && isNumeric(b))
			return new Date(((Date) a).getTime() + Math.round(toDouble(b) * 86400000d));
		// Exact decimals keep 0.1 plus 0.2 at 0.3, returned as a Double since not whole.
		if (a instanceof Number && b instanceof Number)
			return number(decimal(a).add(decimal(b)));
		// Text wins over numbers here, so "2" plus 3 gives "23", not 5.
		if (a instanceof String || b instanceof String)
			return toText(a) + toText(b);
		return combine(a, b);
	}

	public static Object compute(Object a, Object b) {
		return add(a, b);
	}

	/** Joins two values as text. */
	public static Object combine(Object a, Object b) {
		return toText(a) + toText(b);
	}

	/** The value of a one-sided operator: the value itself. */
	public static Object unary(Object o) {
		return resolve(o);
	}

	/** a - b for numbers; a date minus a date gives days, a date minus a number a date; a missing a negates b. */
	public static Object subtract(Object a, Object b) {
		a = resolve(a);
		b = resolve(b);
		if (a instanceof Date && b instanceof Date)
			return Double.valueOf((((Date) a).getTime() - ((Date) b).getTime()) / 86400000d);
		if (a instanceof Date)
			return new Date(((Date) a).getTime() - Math.round(toDouble(b) * 86400000d));
		// Here null counts as zero, so null minus 5 gives -5, and non-numeric text throws.
		return number(decimal(a).subtract(decimal(b)));
	}

	public static Object multiply(Object a, Object b) {
		return number(decimal(a).multiply(decimal(b)));
	}

	public static Object divide(Object a, Object b) {
		// A divisor of zero or null throws before dividing; a finite quotient is narrowed, so 6 /
		// 3 gives Integer 2 and 1 / 3 a Double.
		double d = toDouble(b);
		if (d == 0)
			throw new FormulaException("");
		double q = toDouble(a) / d;
		return Double.isInfinite(q) || Double.isNaN(q) ? (Object) Double.valueOf(q) : number(BigDecimal.valueOf(q));
	}

	public static Object modulo(Object a, Object b) {
		BigDecimal d = decimal(b);
		if (d.signum() == 0)
			throw new FormulaException("");
		return number(decimal(a).remainder(d));
	}

	private static BigDecimal decimal(Object o) {
		Object n = toNumber(o);
		if (n == null) {
			// Null resolves to zero; any other non-number throws with its text.
			if (resolve(o) == null)
				return BigDecimal.ZERO;
			throw new FormulaException(toText(o));
		}
		if (n instanceof BigDecimal)
			return (BigDecimal) n;
		// BigDecimal.valueOf uses a double's shortest text, so 0.1 stays 0.1, not its binary
		// expansion.
		if (n instanceof Double || n instanceof Float)
			return BigDecimal.valueOf(((Number) n).doubleValue());
		return new BigDecimal(n.toString());
	}

	/** An integral result as Integer/Long, else a Double. */
	static Object number(BigDecimal d) {
		try {
			// longValueExact fails on a nonzero fraction or beyond the long range, both falling
			// back to Double; 4.00 still gives Integer 4.
			long l = d.longValueExact();
			if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE)
				return Integer.valueOf((int) l);
			return Long.valueOf(l);
		} catch (ArithmeticException e) {
			return Double.valueOf(d.doubleValue());
		}
	}
}
