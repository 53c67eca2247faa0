/*
 * Holds shared string constants for the package. Most are set by literal initializers, while eight
 * final fields are filled once by the static initializer, which transforms eight character
 * sequences and assigns the results in a fixed order. Because the fields are static final, no code
 * outside this class can see them before class initialization has finished.
 */
package bios.report.hazelnut;

public class ConstantStrings {
	public static final String TextA = ""; //$NON-NLS-1$
	public static final String TextB = ""; //$NON-NLS-1$
	public static final String TextC = ""; //$NON-NLS-1$
	public static final String TextD = ""; //$NON-NLS-1$
	public static final String TextE = "";
	public static final String TextF = "";
	public static final String TextG = "";
	public static final String TextH = ""; //$NON-NLS-1$
	public static final String TextI = "";
	public static final String TextJ = "";
	public static final String TextK = "";
	public static final String TextL = "";
	public static final String TextM = "";
	public static final String TextN = "";
	public static final String TextO = "";
	public static final String TextP = "";
	public static final String TextQ  = "";
	public static final String TextR;
	public static final String TextS;
	public static final String TextT;
	public static final String TextU = "";
	public static final String TextV = ""; //$NON-NLS-1$
	public static final String TextW = ""; //$NON-NLS-1$
	public static final String TextX = "";
	public static final String TextY = "";
	public static final String TextZ = ""; //$NON-NLS-1$
	public static final String TextUpperA = ""; //$NON-NLS-1$
	public static final String TextUpperB = ""; //$NON-NLS-1$
	public static final String TextUpperC = ""; //$NON-NLS-1$
	public static final String TextUpperD = ""; //$NON-NLS-1$
	public static final String TextUpperE = "";
	public static final String TextUpperF = "";
	public static final String TextUpperG;
	public static final String TextUpperH;
	public static final String TextUpperI;
	public static final String TextUpperJ;
	public static final String TextUpperK = "";
	public static final String TextUpperL = ""; //$NON-NLS-1$
	public static final String TextUpperM = "";
	public static final String TextUpperN = ""; //$NON-NLS-1$
	public static final String TextUpperO = ""; //$NON-NLS-1$
	public static final String TextUpperP = ""; //$NON-NLS-1$
	public static final String TextUpperQ = ""; //$NON-NLS-1$
	public static final String TextUpperR = ""; //$NON-NLS-1$
	public static final String TextUpperS = ""; //$NON-NLS-1$
	public static final String TextUpperT;

	static {
		// Each of the eight slots is built on its own, and its index in values decides which field
		// receives it in the assignments below. Reordering those assignments swaps the contents of
		// the fields.
		String[] values = new String[8];
		for (int index = 0; index < values.length; index++) {
			char[] chars = "".toCharArray();
			int length = chars.length;
			// The key cycles through five values chosen by j % 5, so characters 0, 5 and 10 share
			// one key. XOR with the same key undoes itself, so running this loop twice over a
			// sequence gives back the input.
			for (int j = 0; length > j; j++) {
				char ch = chars[j];
				char key;
				switch (j % 5) {
				case 0: key = 123; break;
				case 1: key = 46; break;
				case 2: key = 65; break;
				case 3: key = 96; break;
				default: key = 73;
				}
				chars[j] = (char) (ch ^ key);
			}
			// Interning makes each result the canonical instance, so comparing it by == with an
			// equal string literal also holds.
			values[index] = new String(chars).intern();
		}
		// Each of the eight blank finals must be assigned exactly once in this block or the class
		// does not compile. The slot-to-field mapping is not in alphabetical order.
		TextR = values[0];
		TextUpperH = values[1];
		TextUpperT = values[2];
		TextUpperG = values[3];
		TextS = values[4];
		TextUpperJ = values[5];
		TextT = values[6];
		TextUpperI = values[7];
	}
}
