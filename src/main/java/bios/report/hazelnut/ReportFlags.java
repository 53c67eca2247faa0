/*
 * Holds one mutable static boolean, shared across the process, which is false until set.
 */
package bios.report.hazelnut;

public class ReportFlags {
	public static boolean singlePass;
}
