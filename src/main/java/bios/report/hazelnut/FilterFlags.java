/*
 * Holds one public static integer, loopFlag, readable and writable from any class.
 */
package bios.report.hazelnut;

public class FilterFlags {
	public static int loopFlag;
}
