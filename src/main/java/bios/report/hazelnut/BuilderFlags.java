/*
 * A single mutable static int shared by any code that reads it.
 */
package bios.report.hazelnut;

public class BuilderFlags {
	public static int state;
}
