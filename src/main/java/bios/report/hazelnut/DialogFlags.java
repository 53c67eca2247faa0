/*
 * One global switch named enabled, false until code sets it.
 */
package bios.report.hazelnut;

public class DialogFlags {
	public static boolean enabled;
}
