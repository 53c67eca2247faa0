/*
 * Holds one public static boolean, false until some code sets it.
 */
package bios.report.hazelnut;

public class WorkbenchActions {
	public static boolean suppressed;
}
