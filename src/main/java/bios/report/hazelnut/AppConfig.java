/*
 * Holds two mutable static boolean flags; both are false until some code sets them.
 */
package bios.report.hazelnut;

public class AppConfig {
	public static boolean enabled;
	public static boolean stateFlag;
}
