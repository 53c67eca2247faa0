/*
 * One static int shared across the class loader, starting at 0.
 */
package bios.report.hazelnut;

public class RuntimeState {
	public static int mode;
}
