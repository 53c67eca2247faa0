/*
 * Holds one shared static int, wordStartMode, which any code can set; it starts at zero.
 */
package bios.report.hazelnut;

public class CapitalizeFunction {
	public static int wordStartMode;
}
