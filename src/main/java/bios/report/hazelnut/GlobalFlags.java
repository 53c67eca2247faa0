/*
 * One static int, paintFlag, which starts at zero and is shared by every reader.
 */
package bios.report.hazelnut;

public class GlobalFlags {
	public static int paintFlag;
}
