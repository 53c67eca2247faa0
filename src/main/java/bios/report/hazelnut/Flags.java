/*
 * Holds two public static values shared process-wide: the integer mode and the boolean
 * shortCircuit.
 */
package bios.report.hazelnut;

public class Flags {
	public static int mode;
	public static boolean shortCircuit;
}
