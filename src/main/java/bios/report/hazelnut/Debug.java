/*
 * One global switch, false until some code sets it true.
 */
package bios.report.hazelnut;

public class Debug {
	public static boolean enabled;
}
