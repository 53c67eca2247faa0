/*
 * One static boolean switch, countCalls, which starts false until code sets it.
 */
package bios.report.hazelnut;

public class FunctionFlags {
	public static boolean countCalls;
}
