/*
 * Static values shared across the class loader, unsynchronised, starting at false and 0.
 */
package bios.report.hazelnut;

public class RuntimeFlags {
	public static boolean active;
	public static int mode;
	public static int onlyFirst;
	public static boolean toggled;
}
