/*
 * Holds one mutable static int, shared across the process, which starts at zero.
 */
package bios.report.hazelnut;

public class ReportConstants2 {
	public static int flag;
}
