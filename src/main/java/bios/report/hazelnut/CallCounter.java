/*
 * Holds one shared static int counter that any code can change; it starts at zero.
 */
package bios.report.hazelnut;

public class CallCounter {
	public static int count;
}
