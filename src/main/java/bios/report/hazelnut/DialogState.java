/*
 * One global switch named disabled, false until code sets it.
 */
package bios.report.hazelnut;

public class DialogState {
	public static boolean disabled;
}
