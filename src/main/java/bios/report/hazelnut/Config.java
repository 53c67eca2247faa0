/*
 * Two global switches, static and mutable, read directly by any class.
 */
package bios.report.hazelnut;

public class Config {
	public static boolean strictMode;
	public static boolean useEmptyLabel;
}
