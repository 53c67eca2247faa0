package bios.report.hazelnut;

/** The formula value helper (ValueUtil) under its other name, with the members its callers use under this name. */
public class Values extends ValueUtil {

	public static int debugFlag;

	protected Values() {
	}

	public static String asString(Object o) {
		return toText(o);
	}

	public static String convert(Object o) {
		return toText(o);
	}

	public static boolean isEqual(Object a, Object b) {
		return compare(a, b) == 0;
	}

	public static Object fromString(String s) {
		return s;
	}

	public static Object evaluate(Object o) {
		return resolve(o);
	}

	public static Object of(int i) {
		return valueOf(i);
	}

	/** True for Boolean.TRUE, a non-zero number and the text "true". */
	public static boolean isTruthy(Object o) {
		o = resolve(o);
		if (o instanceof Boolean)
			return ((Boolean) o).booleanValue();
		if (o instanceof Number)
			return ((Number) o).doubleValue() != 0;
		if (o instanceof String)
			return Boolean.valueOf(((String) o).trim()).booleanValue();
		return false;
	}

	public static Object convertToNumber(Object o) {
		return toNumber(o);
	}
}
