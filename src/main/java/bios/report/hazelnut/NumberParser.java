package bios.report.hazelnut;

/** Reads the integer of an XML value: a number written with or without decimals; none or no number is 0. */
public class NumberParser {

	public static int parse(String value) {
		if (value == null || value.trim().length() == 0)
			return 0;
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			try {
				return (int) Double.parseDouble(value.trim());
			} catch (NumberFormatException e2) {
				return 0;
			}
		}
	}
}
