/*
 * Holds a single public static int counter, shared class-wide.
 */
package bios.report.hazelnut;

public class ToolBarFlags {
	public static int counter;
}
