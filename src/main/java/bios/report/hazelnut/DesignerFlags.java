/*
 * Three global switches in static fields, all starting false.
 */
package bios.report.hazelnut;

public class DesignerFlags {
	public static boolean alternateFlow;
	public static boolean enabled;
	public static boolean flowFlag;
}
