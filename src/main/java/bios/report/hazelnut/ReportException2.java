/*
 * Unchecked exception whose message is built on demand from the attached cell's name followed by a
 * fixed suffix computed once when the class loads.
 */
package bios.report.hazelnut;

public class ReportException2 extends RuntimeException {
	private static final long serialVersionUID = 1325181058309929900L;
	private Cell2 errorInfo;
	private static final String messageSuffix;

	static {
		char[] array = "".toCharArray();
		int length = array.length;
		int n = 0;
		while (n < (length = array.length)) {
			final int n2 = n;
			final char c = array[n2];
			int n3 = 0;
			switch (n % 5) {
			case 0: {
				n3 = 72;
				break;
			}
			case 1: {
				n3 = 71;
				break;
			}
			case 2: {
				n3 = 64;
				break;
			}
			case 3: {
				n3 = 15;
				break;
			}
			default: {
				n3 = 39;
				break;
			}
			}
			array[n2] = (char) (c ^ n3);
			++n;
		}
		messageSuffix = new String(array).intern();
	}

	public ReportException2(final Cell2 errorInfo) {
		this.errorInfo = errorInfo;
	}

	@Override
	public String getMessage() {
		// No message is passed to the superclass, so this is the only source of the text; a null
		// errorInfo makes this throw NullPointerException.
		return this.errorInfo.getName().concat(ReportException2.messageSuffix);
	}
}
