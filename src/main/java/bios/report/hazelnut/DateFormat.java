package bios.report.hazelnut;

/**
 * Run-time switch read by {@link DataMatrixDemo}; off by default.
 */
public class DateFormat {
	public static boolean enabled;
}
