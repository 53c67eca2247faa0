/*
 * One global switch named breakLoops, false until code sets it.
 */
package bios.report.hazelnut;

public class DebugFlags2 {
	public static boolean breakLoops;
}
