/*
 * Holds a single static int call counter, starting at zero.
 */
package bios.report.hazelnut;

public class ExecutionContext {
	public static int callCount;
}
