/*
 * Formula function that returns the column index of the context's current cell through
 * ValueUtil.valueOf, and throws FormulaException with errorMessage when it is given any argument.
 */
package bios.report.hazelnut;

public class ColumnIndexFunction extends Function {

	private static final String errorMessage;

	@Override
	public Object calculate() {
		// this function takes no arguments
		if (!(arguments.size() <= 0)) {
			throw new FormulaException(
					ColumnIndexFunction.errorMessage);
		}
		return ValueUtil.valueOf(context.getCell().getColIndex());
	}

	@Override
	protected boolean canOptimized() {
		// The result comes from context.getCell() rather than from arguments, and this override
		// reports false.
		return false;
	}

	// decodes the XOR-masked message text
	static {
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			int key;
			switch (i % 5) {
			case 0:
				key = 66;
				break;
			case 1:
				key = 58;
				break;
			case 2:
				key = 84;
				break;
			case 3:
				key = 65;
				break;
			default:
				key = 88;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		errorMessage = new String(chars).intern();
	}
}
