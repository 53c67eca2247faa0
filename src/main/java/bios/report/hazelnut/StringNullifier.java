/*
 * Helpers that return null in place of a whitespace-only string when a rule check allows it. Any
 * other value, including null, comes back unchanged; for example, "  " becomes null and " a "
 * stays as it is.
 */
package bios.report.hazelnut;

public class StringNullifier {
	public static String blankToNull(String value, String rule) {
		if(value != null && value.trim().length() == 0 && isBlankAllowed(rule))
			return null;
		
		return value;
	}
	
	public static String blankToNullIfRejected(String value, String rule, String context) {
		if(value != null && value.trim().length() == 0 && isBlankAllowedFor(rule, context))
			return null;
		
		return value;
	}
		
	private static boolean isBlankAllowed(String rule) {
		return true;
	}
	
	private static boolean isBlankAllowedFor(String rule, String context) {
		return true;
	}
}
