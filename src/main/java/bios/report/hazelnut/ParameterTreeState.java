package bios.report.hazelnut;

/**
 * Static flag the code reads as an obfuscation toggle; it keeps its neutral value.
 */
public class ParameterTreeState {
	public static int mode;
}
