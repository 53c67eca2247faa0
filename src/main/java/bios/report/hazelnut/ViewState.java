/*
 * Holds one public static boolean, false until some code sets it.
 */
package bios.report.hazelnut;

public class ViewState {
	public static boolean toggled;
}
