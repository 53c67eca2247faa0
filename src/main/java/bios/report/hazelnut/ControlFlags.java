/*
 * Global mutable switches in static fields; mode starts at 0, toggleEnabled false.
 */
package bios.report.hazelnut;

public class ControlFlags {
	public static int mode;
	public static boolean toggleEnabled;
}
