package bios.report.hazelnut;

/** The flag the syntax rules of the text editors read; neutral 0. */
public class RuleScanner {
	public static int bypassFlag;
}
