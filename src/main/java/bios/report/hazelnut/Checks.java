package bios.report.hazelnut;

/** The null check of the WSDL reader, and its loop flag (neutral false). */
public class Checks {

	public static boolean flowFlag;

	public static boolean isNull(Object o) {
		return o == null;
	}
}
