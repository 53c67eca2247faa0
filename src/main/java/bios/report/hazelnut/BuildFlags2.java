package bios.report.hazelnut;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Value checks of the web-service data sets: null, empty and blank values, and the request timeout of a source.
 */
public class BuildFlags2 {

	public static boolean isNull(Object o) {
		return o == null;
	}

	/** null, an empty string, array, collection or map */
	public static boolean isEmpty(Object o) {
		if (o == null)
			return true;
		if (o instanceof String)
			return ((String) o).length() == 0;
		if (o.getClass().isArray())
			return Array.getLength(o) == 0;
		if (o instanceof Collection)
			return ((Collection) o).isEmpty();
		if (o instanceof Map)
			return ((Map) o).isEmpty();
		return false;
	}

	public static boolean isEmpty(Object[] o) {
		return o == null || o.length == 0;
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** whether a plug-in result is of no use to the caller: none, or an instance of a class it cannot reach */
	public static boolean isObjectPrivate(Object o) {
		return o == null || !java.lang.reflect.Modifier.isPublic(o.getClass().getModifiers());
	}

	/** a timeout in milliseconds; none or not a number is 0 (wait without limit) */
	public static long parseTimeout(String s) {
		try {
			return isBlank(s) ? 0 : Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
