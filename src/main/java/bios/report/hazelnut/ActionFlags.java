/*
 * Holds a mutable static boolean and int that any code may read or set.
 */
package bios.report.hazelnut;

public class ActionFlags {
	public static boolean breakLoops;
	public static int state;
}
