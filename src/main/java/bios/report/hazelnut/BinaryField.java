package bios.report.hazelnut;

/**
 * A binary value written as hexadecimal text (two characters per byte).
 */
public class BinaryField {

	private final String hex;

	public BinaryField(String hex) {
		this.hex = hex == null ? "" : hex;
	}

	/** Length of the hexadecimal text; the value holds half as many bytes. */
	public int getLength() {
		return hex.length();
	}
}
