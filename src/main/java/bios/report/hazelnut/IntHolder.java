/*
 * Holds one int that callers read and replace in place; NO_VALUE supplies the constant -1.
 */
package bios.report.hazelnut;

public class IntHolder {
	private int value;

	public IntHolder(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public static final int NO_VALUE = -1;
}
